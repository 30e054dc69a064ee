/*
 * Enumerates user account kinds: anonymous, registered, several social logins, then ten numbered
 * types.
 */
package com.calmerel.lightidlib.engine;

/**
 * 用户账号类型。
 */
enum QCMAccountType {

    QCMAccountTypeAnonymous,                         //匿名用户
    QCMAccountTypeRegistered,                      //注册用户
    QCMAccountTypeSinaWeibo,                      //新浪微博注册用户
    QCMAccountTypeQQ,                             //QQ注册用户
    QCMAccountTypeTencentWeibo,                   //腾讯微博注册用户
    QCMAccountTypeWeiXin,                         //微信注册用户
    /**
     * Ordinals follow declaration order, so inserting a constant above shifts every later ordinal.
     */
    QCMAcountTypeType1,
    QCMAcountTypeType2,
    QCMAcountTypeType3,
    QCMAcountTypeType4,
    QCMAcountTypeType5,
    QCMAcountTypeType6,
    QCMAcountTypeType7,
    QCMAcountTypeType8,
    QCMAccountTypeType9,
    QCMAccountTypeType10,
}
