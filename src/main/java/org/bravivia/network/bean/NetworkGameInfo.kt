/*
 * Mutable record of game and user identifiers; every field defaults to an empty string, so it can
 * be built with no arguments.
 */
package org.bravivia.network.bean

data class NetworkGameInfo(
            var projectId: String ="",
            var projectName :String="",
            var channelId :String="",
            var channelVersion :String="",
            var uid :String="",
            var serverId :String="",
            var language :String="",
)
