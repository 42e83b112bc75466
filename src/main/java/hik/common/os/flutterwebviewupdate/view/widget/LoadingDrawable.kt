/*
 * A SpinKit sprite container that draws four thin rectangles in a row, each animated on a
 * staggered delay. onBoundsChange sizes every bar at 3dp wide and 20dp tall with 5dp gaps, and
 * centres the row when it fits inside the bounds. Each TileItem pulses once per 1500ms cycle,
 * growing and brightening early on and then resting.
 */
package hik.common.os.flutterwebviewupdate.view.widget

import android.animation.ValueAnimator
import android.graphics.Rect
import com.github.ybq.android.spinkit.animation.SpriteAnimatorBuilder
import com.github.ybq.android.spinkit.sprite.RectSprite
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.sprite.SpriteContainer
import unnamed.DensityUtil

class LoadingDrawable : SpriteContainer() {


    override fun onBoundsChange(boundsParam: Rect) {
        super.onBoundsChange(boundsParam)
        val rectWidth = DensityUtil.dipToPx(3f)
        val spacing = DensityUtil.dipToPx(5f)
        val rectHeight = DensityUtil.dipToPx(20f)

        // With four children at density 1, this is 4*3 + 3*5 = 27px.
        val totalWidth = rectWidth * childCount + spacing * (childCount - 1)

        // 子项总宽度小于可用宽度时水平居中
        val rect = if (totalWidth < boundsParam.right) {
            // With bounds 0..100 and a total of 27, midX = (100-27)/2 = 36 and the right edge is
            // 100-36 = 64.
            val midX = boundsParam.left + (boundsParam.right - totalWidth) / 2
            Rect(midX, 0, boundsParam.right - (boundsParam.right - totalWidth) / 2, rectHeight)
        } else {
            // Otherwise the row starts at x 0 and may extend past the bounds.
            Rect(0, 0, totalWidth, rectHeight)
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            // Each bar starts (3+5)*i px after the left edge, giving 36, 44, 52 and 60 in the
            // example.
            val leftX = rect.left + (rectWidth + spacing) * i
            child.setDrawBounds(leftX, rect.top, leftX + rectWidth, rect.bottom)
        }

    }


    override fun onCreateChild(): Array<Sprite> {
        // Four bars with delays of 0, 200, 400 and 600 ms produce a travelling wave.
        val spriteArray = arrayOfNulls<Sprite>(4)
        for (i in spriteArray.indices) {
            spriteArray[i] = TileItem()
            spriteArray[i]?.setAnimationDelay(200 * i)
        }
        // Every slot is filled in the loop, so this only narrows the array to non-null Sprites.
        return spriteArray.requireNoNulls()
    }

    class TileItem : RectSprite() {
        init {
            setRotate(5)
        }

        /**
         * At 20% of 1500ms a bar reaches scale 1.7 and alpha 255. By 50% it returns to scale 1 and
         * alpha 76 and holds there. Rotation stays at 5, matching init.
         */
        override fun onCreateAnimation(): ValueAnimator {
            val fractions = floatArrayOf(0f, 0.2f, 0.5f, 0.8f, 1f)
            return SpriteAnimatorBuilder(this).scale(
                fractions, 1f, 1.7f, 1f, 1f, 1f
            ).alpha(
                fractions, 76, 255, 76, 76, 76
            ).rotate(
                fractions, 5, 5, 5, 5, 5
            ).duration(1500).easeInOut(*fractions).build()
        }
    }


}
