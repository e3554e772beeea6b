/*
 * Holds order, product, currency, server and role details as mutable strings that all start empty,
 * so a caller sets only the fields it has and unset ones are never null.
 */
package com.dratetor.router.model

class ZhifuInfo {
    var gameOrderNo = ""
    var gameCash = ""
    var gameProductId = ""
    var gameCount = ""
    var gameCallbackInfo = ""
    var gameCallbackUrl = ""

    var gameShopImageName = ""
    var currency = ""
    var currencyMoney = ""
    var gameProductName = ""
    var gameYuanbao = ""
    var ext = ""

    var buyObj = ""
    var serverId = ""
    var serverName = ""
    var roleId = ""
    var roleName = ""
    var roleLevel = ""

    /**
     * Lists every field in declaration order as name='value'; values are not escaped, so a quote
     * inside a value appears unchanged in the output.
     */
    override fun toString(): String {
        return "ZhifuInfo(gameOrderNo='$gameOrderNo', gameCash='$gameCash', gameProductId='$gameProductId', gameCount='$gameCount', gameCallbackInfo='$gameCallbackInfo', gameCallbackUrl='$gameCallbackUrl', gameShopImageName='$gameShopImageName', currency='$currency', currencyMoney='$currencyMoney', gameProductName='$gameProductName', gameYuanbao='$gameYuanbao', ext='$ext', buyObj='$buyObj', serverId='$serverId', serverName='$serverName', roleId='$roleId', roleName='$roleName', roleLevel='$roleLevel')"
    }

}
