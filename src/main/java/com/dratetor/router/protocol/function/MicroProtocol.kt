/*
 * Declares an interface with no members, so implementers gain only the type.
 */
package com.dratetor.router.protocol.function

interface MicroProtocol {

}
