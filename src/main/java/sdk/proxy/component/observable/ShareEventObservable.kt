/*
 * Wraps one share result as a source that reports it when subscribed.
 */
package sdk.proxy.component.observable

import com.dratetor.event.function.observer.ObserverEmitter
import com.dratetor.event.function.observer.ObserverSource
import com.dratetor.router.model.ShareInfo

class ShareEventObservable(private val shareInfo: ShareInfo) : ObserverSource<ShareInfo>() {

    override fun subscribe(emitter: ObserverEmitter<ShareInfo>) {
        
        // Code 0 is emitted as the next value. Any other code becomes an error with errMsg.
        if(shareInfo.code == 0){
            emitter.onNext(shareInfo)
        }else{
            emitter.onError(Throwable(shareInfo.errMsg))
        }
    }
}
