/*
 * Sets up the lazily built SetInformationComponent, maps fourteen role and server events onto it,
 * all with String values, and declares no dependencies. Both functions are @Synchronized, so they
 * lock this file's JVM class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.SetInformationComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * file:"com.dratetor.router.component.SetInformationComponent"
 * priority:0
 * extData:"游戏设置信息",,"default"
 */
val setInformationComponent: SetInformationComponent by lazy { SetInformationComponent() }

/**
 * Unlike the other components here, adjustComponent gets non-empty free-text extra data. The event
 * string lists fourteen entries split by backticks, and each has seven semicolon-separated fields:
 * two equal names, the type java.lang.String, then 0 and DEFAULT, a sixth name and an empty
 * seventh field. The sixth name sometimes differs from the first. For example,
 * roleParty;roleParty;java.lang.String;0;DEFAULT;party; ends in party, and roleRealNameAuth ends
 * in auth. Any edit must keep every field in its place.
 */
@Synchronized
fun initSetInformationComponent() {
    //init component:com.dratetor.router.component.SetInformationComponent
    initComponent(setInformationComponent, 0)
    //init config data,  name:,host:,category:default,extData:游戏设置信息
    adjustComponent(setInformationComponent, "default", "游戏设置信息，http://wiki.example:8090/pages/viewpage.action?pageId=13846596")
    //init event:roleVIP;roleVIP;java.lang.String;0;DEFAULT;roleVIP;`roleID;roleID;java.lang.String;0;DEFAULT;roleID;`roleName;roleName;java.lang.String;0;DEFAULT;roleName;`serverID;serverID;java.lang.String;0;DEFAULT;serverID;`roleLevel;roleLevel;java.lang.String;0;DEFAULT;roleLevel;`serverName;serverName;java.lang.String;0;DEFAULT;serverName;`roleBalance;roleBalance;java.lang.String;0;DEFAULT;roleBalance;`roleParty;roleParty;java.lang.String;0;DEFAULT;party;`rolePartyId;rolePartyId;java.lang.String;0;DEFAULT;partyId;`roleProfession;roleProfession;java.lang.String;0;DEFAULT;profession;`roleRealNameAuth;roleRealNameAuth;java.lang.String;0;DEFAULT;auth;`roleCreateTime;roleCreateTime;java.lang.String;0;DEFAULT;createTime;`roleLevelChangeTime;roleLevelChangeTime;java.lang.String;0;DEFAULT;changeTime;`preStatus;preStatus;java.lang.String;0;DEFAULT;preStatus;
    initEvent("roleVIP;roleVIP;java.lang.String;0;DEFAULT;roleVIP;`roleID;roleID;java.lang.String;0;DEFAULT;roleID;`roleName;roleName;java.lang.String;0;DEFAULT;roleName;`serverID;serverID;java.lang.String;0;DEFAULT;serverID;`roleLevel;roleLevel;java.lang.String;0;DEFAULT;roleLevel;`serverName;serverName;java.lang.String;0;DEFAULT;serverName;`roleBalance;roleBalance;java.lang.String;0;DEFAULT;roleBalance;`roleParty;roleParty;java.lang.String;0;DEFAULT;party;`rolePartyId;rolePartyId;java.lang.String;0;DEFAULT;partyId;`roleProfession;roleProfession;java.lang.String;0;DEFAULT;profession;`roleRealNameAuth;roleRealNameAuth;java.lang.String;0;DEFAULT;auth;`roleCreateTime;roleCreateTime;java.lang.String;0;DEFAULT;createTime;`roleLevelChangeTime;roleLevelChangeTime;java.lang.String;0;DEFAULT;changeTime;`preStatus;preStatus;java.lang.String;0;DEFAULT;preStatus;", setInformationComponent)
}

/**
 * The instance is passed with empty key and type strings, the same shape that ScreenToolComponent
 * and ShareWeChatComponent use.
 */
@Synchronized
fun initAutowiredSetInformationComponent() {
    //init component dependence:com.dratetor.router.component.SetInformationComponent
    // no target autowired!
    initAutowired("", setInformationComponent, "")
}
