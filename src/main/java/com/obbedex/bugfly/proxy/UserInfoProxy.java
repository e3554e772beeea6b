/*
 * Starts a user info upload once, on the first SET_PRINCIPLE it receives. It unloads
 * UPLOAD_USER_INFO with type 1 and append true, and onUpdateUserInfo wraps the type in a UserInfo
 * shipped on the same routine for ServerProxy to post.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.entity.UserInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserInfoProxy extends Dockable{
    /**
     * getAndSet lets only the first caller pass the check, even across threads.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle principle) {
        // Upload user info once, on the first principle received
        if (!mInited.getAndSet(true)) {
            unload(Routine.UPLOAD_USER_INFO, new Object[]{1, true});
        }
    }

    @ImportPoint(routine = Routine.UPLOAD_USER_INFO)
    public void onUpdateUserInfo(int type, boolean append) {
            UserInfo userInfo = new UserInfo();
            userInfo.type = type;
            ship(Routine.UPLOAD_USER_INFO, new Object[]{userInfo});
    }

    @Override
    protected void plan() {
        establish(ServerProxy.class);
    }
}
