package cn.lorreren.octopus.aspirit.utils;

/**
 * Data-authorisation SDK stand-in: shared state; the task pool's status, 0 running, 1 closed.
 */
public class OctopusConstants {
    public static int OCTOPUS_THREAD_POOL_STATUS = 1;
}
