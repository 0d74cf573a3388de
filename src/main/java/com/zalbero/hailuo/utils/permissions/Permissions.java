package com.zalbero.hailuo.utils.permissions;

/**
 * 权限状态：GRANTED代表拥有该权限，DENIED代表未拥有该权限
 */
enum Permissions {

    // 已赋予
    GRANTED,
    // 拒绝
    DENIED,
    //未找到该权限
    NOT_FOUND
}
