/*
 * Lists five check kinds, each matching one Boolean result method of INetWorkCallback.
 */
package org.bravivia.network

enum class TaskType {
    PING, DEVICE, SOCKET, DNS, HTTP_HTTPS
}
