/*
 * Lets the user crop a picked image, rotate it in 90-degree steps or reload the original, then
 * saves the cropped result and returns it to the caller. The image named by the "path" extra is
 * decoded at half size in compressPixel and handed to ClipImageView, and the bitmap field holds
 * the copy currently shown. The done handler asks the view for the clipped bitmap, saves it
 * through BitmapUtil and sets a result whose shape depends on the "from" extra. Only compressPixel
 * and isPad are called from within the class; the other helpers are not.
 */
package com.lzy.imagepicker.crop

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.R
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.crop.utils.BitmapUtil
import com.lzy.imagepicker.crop.view.ClipImageView

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList

class CropImageActivity : AppCompatActivity() {

    val TAG = "CropImageActivity"
    private var clipImageView: ClipImageView? = null
    var bitmap: Bitmap? = null
    var path: String? = null
    var done: Button? = null
    var restore: Button? = null
    var btn_no: Button? = null
    /**
     * Caller mode from the "from" extra: 0 returns a single "cropPath" with result code 2, and any
     * other value returns an updated selection list with result code 1004.
     */
    var from = 0
    var btn_degree: ImageButton? = null
    var degree = 0
    /**
     * Shared selection list from ImagePicker. The non-zero "from" path replaces its first entry
     * with the cropped image.
     */
    private var mImageItems: ArrayList<ImageItem>? = null
    private var imagePicker: ImagePicker? = null

    /**
     * Decodes every second pixel in each dimension (inSampleSize 2), so a 4000x3000 file becomes
     * 2000x1500 with a quarter of the memory. Returns null if the file cannot be decoded or the
     * first decode runs out of memory.
     */
    private fun compressPixel(filePath: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = 2
        options.inJustDecodeBounds = false
        options.inTempStorage = ByteArray(16 * 1024)
        var datas: Bitmap? = null
        try {
            try {
                datas = BitmapFactory.decodeFile(filePath, options)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                return datas
            }
            //解码成功则直接返回
            if (datas != null) {
                return datas
            }
            // 再次尝试通过流解码
            val fs: FileInputStream?
            try {
                fs = FileInputStream(filePath)
                BitmapFactory.decodeStream(fs, null, options)
                fs.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: Throwable) {
        }
        return datas
    }

    /**
     * Rotates into a new canvas of height x width. Example for a 400x300 bitmap at 90: rotation
     * about (200,150) gives translation (350,-50), postTranslate adds (-50,50), and the total
     * (300,0) maps the image exactly onto the 300x400 canvas.
     */
    fun adjustPhotoRotation(bm: Bitmap, orientationDegree: Int): Bitmap? {
        val matrix = Matrix()
        matrix.setRotate(
            orientationDegree.toFloat(),
            bm.width / 2f,
            bm.height / 2f
        )
        val targetX: Float
        val targetY: Float
        if (orientationDegree == 90) {
            targetX = bm.height.toFloat()
            targetY = 0f
        } else {
            targetX = bm.height.toFloat()
            targetY = bm.width.toFloat()
        }
        val values = FloatArray(9)
        matrix.getValues(values)
        val x1 = values[Matrix.MTRANS_X]
        val y1 = values[Matrix.MTRANS_Y]
        // After this step the matrix translation equals (targetX, targetY), whatever offset the
        // centred rotation produced.
        matrix.postTranslate(targetX - x1, targetY - y1)
        val canvasBitmap = Bitmap.createBitmap(
            bm.height,
            bm.width,
            Bitmap.Config.ARGB_8888
        )
        val paint = Paint()
        val canvas = Canvas(canvasBitmap)
        canvas.drawBitmap(bm, matrix, paint)
        return canvasBitmap
    }

    //解析本地图片
    fun getDiskBitmap(pathString: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val file = File(pathString)
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString)
            }
        } catch (e: Exception) {
        }
        return bitmap
    }

    fun isPad(context: Context): Boolean {
        // Infix and binds tighter than >=, so this masks the size bits first and then compares,
        // making large and xlarge screens count as pads.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is chosen before setContentView: sensor landscape on large screens and
        // sensor portrait otherwise.
        requestedOrientation = if (isPad(this)) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        setContentView(R.layout.activity_crop)
        imagePicker = ImagePicker.getInstance()
        mImageItems = imagePicker!!.getSelectedImages()
        done = findViewById<View>(R.id.done) as Button?
        btn_degree = findViewById<View>(R.id.btn_degree) as ImageButton?
        clipImageView = findViewById<View>(R.id.Main_IMG) as ClipImageView?
        restore = findViewById<View>(R.id.restore) as Button?
        btn_no = findViewById<View>(R.id.btn_no) as Button?
        path = intent.getStringExtra("path")
        from = intent.getIntExtra("from", 0)
        // Loading is deferred through post, so it runs from the main-thread queue after onCreate
        // has set up the view. path must be non-null here or the !! throws.
        clipImageView?.post(Runnable {
            bitmap = compressPixel(path!!)
            if (bitmap != null) {
                clipImageView!!.setBitmap(bitmap!!)
            }
            // Registers the callback that warns the user when the view reports the image is
            // enlarged too far.
            clipImageView?.setScaleToLarge {
                Toast.makeText(
                    this@CropImageActivity,
                    "图片放大倍数过大，请缩小后再尝试",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        done?.setOnClickListener {
            if (clipImageView != null) {
                // Taps are ignored while the view is not steady, and also when it yields no
                // clipped image.
                if (!clipImageView!!.isSteady) {
                    return@setOnClickListener
                }
                val bitmap = clipImageView!!.clippedImage
                    ?: return@setOnClickListener
                val savedPath = BitmapUtil.saveImageToGallery(bitmap)
                if (from == 0) {
                    intent = Intent()
                    intent.putExtra("cropPath", savedPath)
                    setResult(2, intent)
                } else {
                    // removeAt(0) needs at least one selected item. The new item is appended at
                    // the end, which is the same slot only when the list held exactly one item.
                    mImageItems!!.removeAt(0)
                    val imageItem = ImageItem()
                    imageItem.path = savedPath
                    mImageItems!!.add(imageItem)
                    val data = Intent()
                    data.putExtra("extra_result_items", mImageItems)
                    setResult(1004, data)
                }
                finish()
            }
        }
        restore?.setOnClickListener(View.OnClickListener {
            // Decodes the file again from path, discarding any rotations applied to the bitmap
            // field.
            bitmap = compressPixel(path!!)
            if (bitmap != null) {
                clipImageView!!.setBitmap(bitmap!!)
            }
            clipImageView?.setScaleToLarge {
                Toast.makeText(
                    this@CropImageActivity,
                    "图片放大倍数过大，请缩小后再尝试",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        btn_no?.setOnClickListener { finish() }
        btn_degree?.setOnClickListener(View.OnClickListener {
            val old = System.currentTimeMillis()
            // degree is set to 90 on every tap and the current bitmap is passed in, so repeated
            // taps accumulate 90-degree turns.
            degree = 90
            // The returned bitmap replaces the field. If it is null the view keeps showing the
            // previous image.
            bitmap = com.lzy.imagepicker.util.BitmapUtil.rotateBitmapByDegree(bitmap, degree)
            Log.e(TAG, "旋转用时：" + (System.currentTimeMillis() - old))
            if (bitmap != null) {
                clipImageView?.setBitmap(bitmap!!)
                Log.e(TAG, "绘制用时1：" + (System.currentTimeMillis() - old))
                clipImageView?.setScaleToLarge {
                    Toast.makeText(
                        this@CropImageActivity,
                        "图片放大倍数过大，请缩小后再尝试",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                Log.e(TAG, "绘制用时2：" + (System.currentTimeMillis() - old))
            }
        })
    }

    /**
     * 旋转
     */
    fun rotateBitmap(bmp: Bitmap, degree: Float): Bitmap? {
        // createBitmap with filtering enabled sizes the result to the bounding box of the rotated
        // source, so 90 or 270 swaps width and height.
        val matrix = Matrix()
        matrix.postRotate(degree)
        return Bitmap.createBitmap(
            bmp,
            0,
            0,
            bmp.width,
            bmp.height,
            matrix,
            true
        )
    }

    fun getBitmap(resId: Int): Bitmap? {
        val options = BitmapFactory.Options()
        val values = TypedValue()
        // openRawResource fills values with the density of the resource's folder. That density
        // becomes inTargetDensity, and inScaled false keeps decodeResource from scaling the pixels
        // to the screen density.
        resources.openRawResource(resId, values)
        options.inTargetDensity = values.density
        options.inScaled = false
        return BitmapFactory.decodeResource(resources, resId, options)
    }
}
