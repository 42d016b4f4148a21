package cn.lorreren.octopus.aspirit.bean;

/**
 * Stand-in for the data-authorisation SDK's task parameters; the app passes it empty.
 */
public class OctopusParam {
}
