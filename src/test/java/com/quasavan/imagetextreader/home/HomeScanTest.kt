/*
 * Drives MainActivity end to end under Robolectric for each scan source (camera, gallery crop,
 * PDF, shared image) and for the checks that stop a scan before it starts. Before each test a
 * local AnnotateImageServer is started, and the FirebaseFunctions base URL property is pointed at
 * it so the app's callable reaches it. Each test launches the activity and answers, through
 * Robolectric shadows, the permission requests and started activities the app produces along the
 * way. It then polls the overlay until the scan ends and checks the text and the point counters
 * kept in MySharPrefrance. The helpers read started activities one at a time from the shadow's
 * queue, so they must run in the order the app starts them.
 */
package com.quasavan.imagetextreader.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.functions.FirebaseFunctions
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.MainActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.crop.SampleActivity
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.stubserver.AnnotateImageServer
import com.quasavan.imagetextreader.testing.FileProviderRoots
import com.quasavan.imagetextreader.testing.ShadowPdfRenderer
import com.quasavan.imagetextreader.testing.ShadowPdfRendererPage
import com.quasavan.imagetextreader.testing.TextImages
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Scans through MainActivity as the app joins it: camera, gallery, PDF and shared image, each read
 * by the annotateImage stand-in (real tesseract) on loopback; and the gates in front of a scan.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRendererPage::class])
class HomeScanTest {
    /**
     * Replaced in every test by startServer; failedCallClearsTheOverlayAndSpendsNothing stops it
     * before launch so the call cannot connect.
     */
    private lateinit var server: AnnotateImageServer
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        FileProviderRoots.forget()
        server = AnnotateImageServer.start()
        // Set before any activity is built, so every callable request made during the test goes to
        // this server's address.
        System.setProperty(FirebaseFunctions.BASE_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Runs the main-looper tasks due now; tasks posted with a delay stay queued, which is why
     * startCamera uses idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards lets posted
     * work such as dialogs and the drawer run before the test reads any view. The default
     * ACTION_MAIN intent is a plain launch, while the shared-image tests pass ACTION_SEND with an
     * EXTRA_STREAM.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Reads a stored value by type code and key; the result is untyped, so it is only compared
     * with assertEquals.
     */
    private fun store(type: Int, key: String) = MySharPrefrance.getStoreValus(type, key, context)

    /** Taps the home camera button, then the sheet's row. */
    private fun chooseFromSheet(activity: MainActivity, row: Int) {
        activity.findViewById<View>(R.id.btnCamera).performClick()
        idle()
        // The sheet opened by the camera button is taken to be the most recent dialog.
        val sheet = ShadowDialog.getLatestDialog()
        // Throws if the dialog's content holds no RecyclerView, because findRecycler then returns
        // null.
        val list = sheet.findViewById<View>(android.R.id.content).let { findRecycler(it)!! }
        // A RecyclerView binds no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two steps; the width is
        // exactly 1000 and the height at most 1000.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        // Choosing a row must also dismiss the sheet.
        assertTrue(!sheet.isShowing)
    }

    /**
     * Depth-first search that returns the first RecyclerView met, checking the view itself before
     * its children; it returns null when there is none.
     */
    private fun findRecycler(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findRecycler(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Runs the crop screen the activity started, as uCrop would, and hands its result back. */
    private fun cropStarted(activity: Activity) {
        val started = shadowOf(activity).nextStartedActivityForResult
        // The activity under test must have started uCrop, not some other screen.
        assertEquals(UCropActivity::class.java.name, started.intent.component!!.className)
        // The crop activity is run with the very intent the app built. It must already be
        // finishing after setup, so its result code and result intent are set by the time they are
        // handed back.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, started.intent).setup().get()
        assertTrue(crop.isFinishing)
        // receiveResult matches the started intent to its request code and calls the activity's
        // onActivityResult with the crop's result.
        shadowOf(activity).receiveResult(started.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    /** Waits for the callable's answer to reach the screen (the HTTP call runs off the main thread). */
    private fun awaitScan(activity: MainActivity): String {
        val text = activity.findViewById<TextView>(R.id.tvScanText)
        val overlay = activity.findViewById<View>(R.id.rtLayout)
        // A 90-second ceiling. If it passes, whatever text is on screen is returned, and the
        // caller's assertions decide the outcome.
        val end = System.nanoTime() + Duration.ofSeconds(90).toNanos()
        do {
            idle()
            // The overlay leaving VISIBLE marks the end of the scan, whether it succeeded or
            // failed. Each pass idles first, so callbacks posted from the HTTP thread get to run
            // on the main looper.
            if (overlay.visibility != View.VISIBLE) break
            Thread.sleep(50)
        } while (System.nanoTime() < end)
        // One more idle picks up anything posted after the overlay was hidden, such as setting the
        // text or showing a toast.
        idle()
        return text.text.toString()
    }

    private fun assertRead(found: String, vararg words: String) {
        // The recognized text is upper-cased before the check, so the expected words are given in
        // upper case and the case of the recognized text does not matter.
        for (word in words) assertTrue("'$word' not in '$found'", found.uppercase().contains(word))
        // A successful scan spends exactly one point and raises ML_VISION_COUNT from 0 to 1. For
        // example, starting from INITIAL_COUNT the stored REWARD must read INITIAL_COUNT - 1.
        assertEquals(Constents.INITIAL_COUNT - 1, store(10000002, Constents.REWARD))
        assertEquals(1, store(10000002, Constents.ML_VISION_COUNT))
    }

    /** Picks the sheet's camera row with a camera installed, grants it and returns the capture request. */
    private fun startCamera(activity: MainActivity): Intent {
        // Registering a ResolveInfo for ACTION_IMAGE_CAPTURE makes the capture intent resolvable,
        // so the app finds a camera installed.
        val camera = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" }
        }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        chooseFromSheet(activity, Constents.CAMERA)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Constents.PERMISSION_CODE_CAMERA, asked.requestCode)
        // Robolectric does not answer the permission request itself, so the test grants the
        // permissions on the application shadow and then calls onRequestPermissionsResult with
        // every entry set to granted.
        shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The capture intent is started only after posted work that idle() alone would leave
        // queued, so one second of looper time is run before the request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** Picks the sheet's PDF row, grants storage and answers the picker with the file. */
    private fun pickPdf(activity: MainActivity, pdf: File) {
        // Row 2 of the sheet is the PDF choice.
        chooseFromSheet(activity, 2)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Constents.PERMISSION_CODE_PDF, asked.requestCode)
        // Only the storage permission is granted, and the answer holds a single granted entry,
        // matching a request for exactly one permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Constents.REQUEST_PDF, pick.requestCode)
        assertEquals("application/pdf", pick.intent.type)
        // The picker's answer carries a file Uri to the PDF, whether or not that file exists.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
    }

    @Test
    fun cameraPhotoIsCroppedAndRead() {
        val activity = launch()
        val capture = startCamera(activity)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The photo's destination comes from EXTRA_OUTPUT and must be a Uri from the app's
        // FileProvider. The test writes a printed JPEG into it through the content resolver, as a
        // camera app would.
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.quasavan.imagetextreader.fileprovider", photo.authority)
        val printed = TextImages.jpeg(File(context.cacheDir, "photo.jpg"), "HELLO CAMERA")
        context.contentResolver.openOutputStream(photo)!!.use { it.write(printed.readBytes()) }
        // The path the activity keeps for the photo must lie under its external Pictures
        // directory.
        assertTrue(File(activity.currentPhotoPath).startsWith(context.getExternalFilesDir("Pictures")!!))
        // The result carries no data, because the photo is already at the EXTRA_OUTPUT Uri.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        cropStarted(activity)

        assertRead(awaitScan(activity), "HELLO", "CAMERA")
    }

    @Test
    fun aPhotoForAScreenRecreatedMeanwhileClearsTheOverlay() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        idle()
        val capture = startCamera(controller.get())
        // The capture request was made by the first instance and is answered on the recreated one,
        // which never started it. That instance must end with both the overlay and the progress
        // bar gone.
        val recreated = controller.recreate().get()
        idle()
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, null)
        assertEquals(View.GONE, recreated.findViewById<View>(R.id.rtLayout).visibility)
        assertEquals(View.GONE, recreated.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun galleryCropComesBackUnder69AndIsRead() {
        val activity = launch()
        chooseFromSheet(activity, Constents.GALLERY)
        val gallery = shadowOf(activity).nextStartedActivityForResult
        // The gallery row starts SampleActivity for result under request code 69, and the crop's
        // outcome comes back later through this same request.
        assertEquals(69, gallery.requestCode)
        val sample = Robolectric.buildActivity(SampleActivity::class.java, gallery.intent).setup().get()
        sample.findViewById<View>(R.id.checkbox_max_size).performClick()
        sample.findViewById<TextView>(R.id.edit_text_max_width).text = "700"
        sample.findViewById<TextView>(R.id.edit_text_max_height).text = "700"
        sample.findViewById<View>(R.id.button_crop).performClick()
        val pick = shadowOf(sample).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        val picture = TextImages.png(File(context.cacheDir, "picked.png"), "GALLERY TEXT")
        shadowOf(sample).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        cropStarted(sample)
        assertTrue(sample.isFinishing)
        val cropped = android.graphics.BitmapFactory.decodeFile(File(context.cacheDir, "SampleCropImage.jpg").path)
        assertTrue(cropped.width <= 700 && cropped.height <= 700)

        // SampleActivity's own result code and intent are passed back to MainActivity as its
        // answer to the gallery request.
        shadowOf(activity).receiveResult(gallery.intent, shadowOf(sample).resultCode, shadowOf(sample).resultIntent)
        assertRead(awaitScan(activity), "GALLERY", "TEXT")
    }

    @Test
    fun everyPdfPageIsRenderedStackedAndRead() {
        val activity = launch()
        // The file has two pages. Words from both pages turning up in one result shows that a
        // single scan covered both pages.
        pickPdf(activity, TextImages.pdf(File(context.cacheDir, "two.pdf"), "FIRST PAGE", "SECOND PAGE"))

        assertRead(awaitScan(activity), "FIRST", "SECOND")
    }

    @Test
    fun anUnreadablePdfClearsTheOverlayAndSaysSo() {
        val activity = launch()
        // missing.pdf is never created, so the app cannot open the file it is handed.
        pickPdf(activity, File(context.cacheDir, "missing.pdf"))
        // Used only to wait for the overlay to close; the returned text is not checked.
        awaitScan(activity)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rtLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        // The failure is reported in the dialog's subheading with the
        // message_encroted_file_can_not string.
        assertEquals(context.getString(R.string.message_encroted_file_can_not),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSubHeading).text.toString())
    }

    @Test
    fun sharedImageIsCroppedAndRead() {
        val picture = TextImages.png(File(context.cacheDir, "shared.png"), "SHARED WORDS")
        // An ACTION_SEND launch carrying an image stream starts the scan straight away, with no
        // sheet; the overlay is already visible before the crop runs.
        val activity = launch(Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rtLayout).visibility)
        cropStarted(activity)

        assertRead(awaitScan(activity), "SHARED", "WORDS")
    }

    @Test
    fun pictureWithoutTextTellsSoAndSpendsNothing() {
        val picture = TextImages.blankJpeg(File(context.cacheDir, "blank.jpg"))
        val activity = launch(Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)))
        cropStarted(activity)

        // An empty text shows the no-text toast and leaves both counters at their starting values.
        assertEquals("", awaitScan(activity))
        assertEquals(context.getString(R.string.no_text_found_in_photo), ShadowToast.getTextOfLatestToast())
        assertEquals(Constents.INITIAL_COUNT, store(10000002, Constents.REWARD))
        assertEquals(0, store(10000002, Constents.ML_VISION_COUNT))
    }

    @Test
    fun leavingTheGalleryScreenWithoutACropClearsTheOverlay() {
        val activity = launch()
        chooseFromSheet(activity, Constents.GALLERY)
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rtLayout).visibility)
        // A cancelled result with no data must take down the overlay and the progress bar that
        // choosing the gallery row put up.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rtLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun failedCallClearsTheOverlayAndSpendsNothing() {
        // The server is stopped before launch so the callable request fails; stopServer calls stop
        // again after the test.
        server.stop()
        val picture = TextImages.png(File(context.cacheDir, "shared.png"), "SHARED WORDS")
        val activity = launch(Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)))
        cropStarted(activity)

        assertEquals("", awaitScan(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rtLayout).visibility)
        assertEquals(Constents.INITIAL_COUNT, store(10000002, Constents.REWARD))
    }

    @Test
    fun noNetworkGivesTheErrorDialog() {
        val activity = launch()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline before the camera button is tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.findViewById<View>(R.id.btnCamera).performClick()
        idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.error), dialog.findViewById<TextView>(R.id.tvHeading).text)
        assertEquals(context.getString(R.string.please_enable_internet), dialog.findViewById<TextView>(R.id.tvSubHeading).text)
        // No screen may be started while offline; the error dialog is the only outcome.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun noPointsOffersARewardedAdThatAddsPoints() {
        val activity = launch()
        // With zero points stored, the camera button shows the usage offer instead of the sheet.
        MySharPrefrance.setValueInPrefranseStroe(0, 10000002, context, Constents.REWARD)
        activity.findViewById<View>(R.id.btnCamera).performClick()
        idle()
        val offer = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.usage), offer.findViewById<TextView>(R.id.tvHeading).text)
        offer.findViewById<View>(R.id.btnOk).performClick()
        idle()

        // Accepting the offer sets REWARD to COUNT_DEFULT starting from 0. The thanks dialog's
        // subheading and the home header must both end with that number.
        assertEquals(Constents.COUNT_DEFULT, store(10000002, Constents.REWARD))
        val thanks = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.message_congratulation), thanks.findViewById<TextView>(R.id.tvHeading).text)
        assertTrue(thanks.findViewById<TextView>(R.id.tvSubHeading).text.endsWith(" ${Constents.COUNT_DEFULT}"))
        assertTrue(activity.findViewById<TextView>(R.id.tvHeader).text.endsWith("${Constents.COUNT_DEFULT}"))
    }
}
