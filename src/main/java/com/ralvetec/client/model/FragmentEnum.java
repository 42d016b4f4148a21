/*
 * Six constant markers for fragment positions, with no data beyond their names and declaration
 * order.
 */
package com.ralvetec.client.model;

/**
 * Description：Fragment位置标记
 *
 */
public enum FragmentEnum {
    MX_CLIENT_FRAGMENT_IMPORTING,       //正在导入
    MX_CLIENT_FRAGMENT_IMPORTING_EC,
    MX_CLIENT_FRAGMENT_AGREEMENT,       //协议
    MX_CLIENT_FRAGMENT_SELECTLIST,
    MX_CLIENT_FRAGMENT_IMPORT,
    MX_CLIENT_FRAGMENT_IMPORT_MX
}
