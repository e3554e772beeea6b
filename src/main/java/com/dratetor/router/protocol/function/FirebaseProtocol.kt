/*
 * Declares Firebase analytics calls with no argument or one String; only firebaseTrackSelfDefine
 * takes a custom name together with an Android Bundle.
 */
package com.dratetor.router.protocol.function

import android.os.Bundle

interface FirebaseProtocol {
    fun firebaseLogin(SignInMethod:String)
    fun firebaseRegister(SignInMethod:String)
    fun firebaseTutorialStart()
    fun firebaseTutorialEnd()
    fun firebaseLevelStart()
    fun firebaseLevelEnd()
    fun firebaseLevelEvent(level:String)
    fun firebaseTrackSelfDefine(name:String, bundle: Bundle)
}
