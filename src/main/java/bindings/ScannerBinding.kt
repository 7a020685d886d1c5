package bindings

import android.view.View

/**
 * The views of activity_image_scanner that ImageScannerActivity keeps, assigned by hand after it
 * has looked each one up. variant tells the layout the binding was made for (0: the scanner).
 */
class ScannerBinding(val variant: Int) {
    lateinit var selectfromcamera: View
    lateinit var selectfromgallery: View
    lateinit var selectfromurl: View
    lateinit var playbtn: View
    lateinit var right: View
    lateinit var simpleProgressBar: View
    lateinit var topLoadingLayout: View
    lateinit var title: View
    lateinit var tvLanguage: View
}
