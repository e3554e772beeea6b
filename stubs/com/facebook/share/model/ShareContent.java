// Stand-in for the Facebook share SDK (com.facebook.share): what a share dialog shares.
package com.facebook.share.model;

public abstract class ShareContent<P extends ShareContent<P, E>, E extends ShareContent.Builder<P, E>> {
    public abstract static class Builder<P extends ShareContent<P, E>, E extends Builder<P, E>> {
        public abstract P build();
    }
}
