/*
 * Holds no state: every constructor, including the Float and Int duration ones, ignores its
 * arguments.
 */
package com.garlatra.brivadex.gameinfo

import java.util.ArrayList

class GameSplashInfo {
    constructor(){}
    constructor(second: Float, list: ArrayList<String>) {
    }

    constructor(second: Int, list: ArrayList<String>) {
    }
}
