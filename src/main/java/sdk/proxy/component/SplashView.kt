/*
 * A full-screen layout whose content is inflated from a layout looked up by name; it offers one
 * call to swap the bitmap in its fill image view.
 */
package sdk.proxy.component

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import bjm.splash.R

import com.dratetor.router.helper.ToolHelper

class SplashView : RelativeLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        // Throws if the reflection tool is unavailable, so construction fails.
        LayoutInflater.from(context).inflate(
            ToolHelper.reflectTool()?.getLayoutId("layout_ft_splash") ?: throw NullPointerException(),
            this)
    }

    fun setSplashDrawable(id: Int) {
        val options = BitmapFactory.Options().also {
            // Equal source and target densities keep the decoded bitmap at its pixel size, with no
            // density scaling.
            it.inDensity = 320
            it.inTargetDensity = 320
        }
        BitmapFactory.decodeResource(resources, id, options).run {
            (findViewById(R.id.iv_rt_splash_fill) as ImageView).also {
                it.setImageBitmap(this)
            }
        }
    }

}
