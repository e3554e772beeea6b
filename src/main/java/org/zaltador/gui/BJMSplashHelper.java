/*
 * Plays a sequence of full-screen splash images over a root layout, fading each in, holding it,
 * fading it out, then showing the next. The constructor builds a white overlay and adds it as the
 * top child of the root layout, and startSplashHandler then begins the cycle. Control moves in a
 * loop: playSplashFrame adds an image and starts the fade-in, the fade-in listener posts a delayed
 * message 0, the handler starts the fade-out, and the fade-out listener posts message 1 back to
 * playSplashFrame. mCurrentSplashImgIndex is the shared position in mSplashImgList, and the
 * callback is told when the last image has faded in or when there is nothing to show.
 */
package org.zaltador.gui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.util.ArrayList;
import java.util.List;

public class BJMSplashHelper
{
    /**
     * Index of the next image playSplashFrame will show; after its increment it equals the number
     * of images shown so far, which the fade-in listener compares with the list size.
     */
    int              mCurrentSplashImgIndex;
    /**
     * Hold time in milliseconds between the end of a fade-in and the start of the fade-out, read
     * from a string resource.
     */
    long             mFrameDurationTime;
    /**
     * Drawable ids in play order; null when not even the first splash drawable exists.
     */
    List<Integer>    mSplashImgList;
    Animation        mSplashFadeInAnimation;
    Animation        mSplashFadeoutAnimation;
    /**
     * White full-screen container that holds at most one splash ImageView at a time, because
     * playSplashFrame clears it before adding one.
     */
    FrameLayout      mSplashLayout;
    ViewGroup        mRootLayout;
    Context          mContext;
    ISplashViewCallBack mISplashViewCallBack;
    /**
     * Separate ImageView built from the last image id when playback starts; endSplashHandler hides
     * it.
     */
    ImageView        mLastImgSplash;
    
    /**
     * OnLastSplashLoad fires once the final image has faded in, and the sequence stops there;
     * OnSplashFinshed fires when the overlay is hidden because there is nothing left to play.
     */
    public interface ISplashViewCallBack
    {
        public void OnSplashFinshed();
        /**
         * 进入游戏
         */
        public void OnLastSplashLoad();
    }

    public BJMSplashHelper(Context context, ViewGroup rootLayout, ISplashViewCallBack splashviewCallBack)
    {
        mContext = context;
        mRootLayout = rootLayout;
        mISplashViewCallBack = splashviewCallBack;
        
        // Must run before startSplashHandler, which reads the image list and the overlay built
        // here.
        initSplashView();
    }
    
    private void initSplashView(){
        // The resource string must hold a plain integer, or Long.valueOf throws
        // NumberFormatException; for example "1500" gives a 1.5 second hold.
        mFrameDurationTime = Long.valueOf(mContext.getString(BJMReflectHelper.getStringId(mContext, "bjm_splash_duration_time"))).longValue();
        mSplashImgList = getSplashImgIdArr(mContext);
        mSplashFadeInAnimation = AnimationUtils.loadAnimation(mContext,BJMReflectHelper.getAnimId(mContext, "bjmgf_sdk_animation_fadein_splash"));
        mSplashFadeoutAnimation = AnimationUtils.loadAnimation(mContext, BJMReflectHelper.getAnimId(mContext, "bjmgf_sdk_animation_fadeout_splash"));
        // These listeners chain the frames together; without them each image would fade in and
        // simply stay.
        mSplashFadeInAnimation.setAnimationListener(mFadeInAnimationListener);
        mSplashFadeoutAnimation.setAnimationListener(mFadeOutAnimationListener);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashLayout = new FrameLayout(mContext);
        mSplashLayout.setLayoutParams(params);
        mSplashLayout.setBackgroundColor(Color.WHITE);
        // Adding at index getChildCount places the overlay last, so it draws above the root's
        // existing children.
        int i = mRootLayout.getChildCount();
        mRootLayout.addView(mSplashLayout, i);
    }
    
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs this helper. Message 0 fades out the current image, and message 1 advances to the
     * next one.
     */
    Handler           mSplashHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    // Child 0 is the current image, since playSplashFrame leaves exactly one view
                    // in the overlay.
                    mSplashLayout.getChildAt(0).startAnimation(mSplashFadeoutAnimation);                    
                    break;
                case 1:
                    playSplashFrame();
                    break;
            }
        }
    };
    
    // 初始化图片数组
    private List<Integer> getSplashImgIdArr(Context context)
    {
        List<Integer> splashImgIdList = new ArrayList<Integer>();
        // Probes the names bjm_splash, bjm_splash_1, bjm_splash_2 and so on up to bjm_splash_19,
        // so at most 20 images are played.
        for (int i = 0; i < 20; i++)
        {
            String name = i > 0 ? "bjm_splash_" + i : "bjm_splash";
            int re = BJMReflectHelper.getDrawableId(context, name);
            // The first missing name ends the scan, so numbering must be continuous: with
            // bjm_splash, bjm_splash_1 and bjm_splash_3 present, only the first two are played.
            if (re > 0)
            {
                splashImgIdList.add(re);
            }
            else
            {
                Log.i("Cocos2dxSplashManager", "SplashImgIdArr : "+name+" Not Found!" );
                break;
            }
        }
        // Returning null rather than an empty list is why startSplashHandler checks for both.
        return splashImgIdList.size() == 0 ? null : splashImgIdList;
    }
    
    private ImageView getSplashView(int brgId)
    {
        ImageView imgView = new ImageView(mContext);
        imgView.setBackgroundColor(Color.WHITE);
        imgView.setImageResource(brgId);
        // CENTER_INSIDE shrinks large images to fit without cropping and never enlarges small
        // ones; the white background fills the rest.
        imgView.setScaleType(ScaleType.CENTER_INSIDE);
        return imgView;
    }
    
    Animation.AnimationListener mFadeInAnimationListener = new Animation.AnimationListener()
                                                         {
                                                                 public void onAnimationStart(Animation animation)
                                                                 {
                                                                 }
                                                                 
                                                                 public void onAnimationRepeat(Animation animation)
                                                                 {
                                                                 }
                                                                 
                                                                 public void onAnimationEnd(Animation animation)
                                                                 {
                                                                     // The index was already incremented in
                                                                     // playSplashFrame, so equality means the image that
                                                                     // just faded in is the last one. With 3 images this
                                                                     // is true after the third fade-in; no further
                                                                     // message is posted, and that image stays on screen.
                                                                     if (mCurrentSplashImgIndex == mSplashImgList.size())
                                                                     {
                                                                         mISplashViewCallBack.OnLastSplashLoad();
                                                                     }else
                                                                     {
                                                                         Message msg = new Message();
                                                                         msg.what = 0;
                                                                         // The delay keeps each image fully visible for
                                                                         // mFrameDurationTime before its fade-out starts.
                                                                         mSplashHandler.sendMessageDelayed(msg, mFrameDurationTime);
                                                                     }
                                                                 }
                                                         };
                                                         
    Animation.AnimationListener mFadeOutAnimationListener = new Animation.AnimationListener()
                                                          {
                                                                  public void onAnimationStart(Animation animation)
                                                                  {
                                                                  }
                                                                  
                                                                  public void onAnimationRepeat(Animation animation)
                                                                  {
                                                                  }
                                                                  
                                                                  public void onAnimationEnd(Animation animation)
                                                                  {
                                                                      // Going through the handler means the views are
                                                                      // removed after this animation callback has
                                                                      // returned, not inside it.
                                                                      mSplashHandler.sendEmptyMessage(1);
                                                                  }
                                                          };
                                                          
    private void playSplashFrame()
    {
        // Clears the previous image first, so the overlay never holds more than one child.
        mSplashLayout.removeAllViews();
        // Once the index is past the end of the list, the overlay is hidden and OnSplashFinshed is
        // reported instead of showing an image.
        if (mCurrentSplashImgIndex >= mSplashImgList.size())
        {
            mSplashLayout.setVisibility(View.GONE);
            mISplashViewCallBack.OnSplashFinshed();
            return;
        }
        
        ImageView imgSplash = getSplashView(mSplashImgList.get(mCurrentSplashImgIndex));
        mSplashLayout.addView(imgSplash);
        imgSplash.startAnimation(mSplashFadeInAnimation);
        // Incremented after the fade-in starts, so the fade-in listener sees the count of images
        // already shown.
        mCurrentSplashImgIndex++;
    }
    
    public void startSplashHandler()
    {
        // Resetting lets the sequence start again from the first image.
        mCurrentSplashImgIndex = 0;
        
        // With no splash drawables, the overlay is hidden and the finished callback fires at once,
        // with no animation.
        if (mSplashImgList == null || mSplashImgList.size() == 0)
        {
            mSplashLayout.setVisibility(View.GONE);
            mISplashViewCallBack.OnSplashFinshed();
            return;
        }
        mLastImgSplash = getSplashView(mSplashImgList.get(mSplashImgList.size() - 1));
        playSplashFrame();
    }
    
    public void endSplashHandler()
    {
        // mLastImgSplash is only set once startSplashHandler has found images, hence the null
        // check.
        if(mLastImgSplash!=null)
        {
            mLastImgSplash.setVisibility(View.GONE);
        }
        // Hides the overlay, which still holds the last image left on screen after
        // OnLastSplashLoad.
        mSplashLayout.setVisibility(View.GONE);
    }
}
