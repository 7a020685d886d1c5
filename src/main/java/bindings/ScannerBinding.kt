package bindings

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * The views of activity_image_scanner that ImageScannerActivity keeps, assigned by hand after it
 * has looked each one up. variant tells the layout the binding was made for (0: the scanner).
 */
class ScannerBinding(val variant: Int) {
    lateinit var selectfromcamera: ImageView
    lateinit var selectfromgallery: ImageView
    lateinit var selectfromurl: ImageView
    lateinit var playbtn: ImageView
    lateinit var right: ImageView
    lateinit var simpleProgressBar: ProgressBar
    lateinit var topLoadingLayout: RelativeLayout
    lateinit var title: TextView
    lateinit var tvLanguage: TextView
}
