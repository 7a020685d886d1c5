/*
 * Robolectric tests for ImageScannerActivity, run in native graphics mode with shadows for the PDF
 * renderer. Before each test, a fresh AnnotateImageServer starts and its base URL goes into the
 * property named by FirebaseFunctions. The stored REWARD value is set to 5. Helpers pick a source
 * (shared intent, camera, gallery through SampleActivity, or PDF), run the UCropActivity started
 * for result and pass its result back, then poll until the loading layout hides. assertRead checks
 * the recognised words, the three result buttons, REWARD at 4, a scan count of 1 and the title.
 */
package com.quasavan.imagetextreader.newer

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.functions.FirebaseFunctions
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.crop.SampleActivity
import com.quasavan.imagetextreader.imagetranslation.ImageScannerActivity
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.stubserver.AnnotateImageServer
import com.quasavan.imagetextreader.testing.FileProviderRoots
import com.quasavan.imagetextreader.testing.ShadowPdfRenderer
import com.quasavan.imagetextreader.testing.ShadowPdfRendererPage
import com.quasavan.imagetextreader.testing.TextImages
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.time.Duration
import java.util.Locale

/**
 * ImageScannerActivity started as the system starts it (explicit intent): its sources go through
 * crop and the annotateImage stand-in (real tesseract) as on the home screen; its buttons, gates,
 * review request and PDF failure.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRendererPage::class])
class ScannerTest {
    private lateinit var server: AnnotateImageServer
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FileProviderRoots.forget()
        server = AnnotateImageServer.start()
        // Set before any launch, so every activity in the test sees the local server's URL.
        System.setProperty(FirebaseFunctions.BASE_URL_PROPERTY, server.baseUrl())
        // Each successful read takes one point, so assertRead expects 5-1=4.
        MySharPrefrance.setValueInPrefranseStroe(5, 10000002, context, Constents.REWARD)
    }

    @After
    fun tearDown() {
        // Stopping the server after each test gives the next test a new one from setUp.
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setClass makes the intent explicit but keeps any action, type and extras the test put on it.
     */
    private fun launch(intent: Intent = Intent()): ImageScannerActivity =
        Robolectric.buildActivity(ImageScannerActivity::class.java,
            intent.setClass(context, ImageScannerActivity::class.java)).setup().get().also { idle() }

    /**
     * Returns the stored value untyped; assertEquals then compares it with boxed Ints or with
     * COUNT_DEFULT.
     */
    private fun store(key: String) = MySharPrefrance.getStoreValus(10000002, key, context)

    /**
     * tvLanguage holds both the placeholder and the recognised text.
     */
    private fun text(activity: Activity) = activity.findViewById<TextView>(R.id.tvLanguage).text.toString()

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Taps a view that opens the source sheet, then the sheet's row. */
    private fun chooseSource(activity: Activity, opener: Int, row: Int) {
        click(activity, opener)
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet's list is found by searching its content view, depth first.
        val list = findRecycler(sheet.findViewById(android.R.id.content))!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        // The row is an adapter position: Constents.CAMERA, Constents.GALLERY, or 2 for PDF.
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
    }

    private fun findRecycler(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        // Returns the first RecyclerView in child order, or null if the tree has none.
        if (view is ViewGroup) for (i in 0 until view.childCount) findRecycler(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Grants what the screen asked for and answers its request. */
    private fun grantAsked(activity: Activity, code: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        // A request with exactly this code must have been made, or the test fails here.
        assertEquals(code, asked.requestCode)
        // Grants go into the shadow application before the callback, so permission checks made
        // inside onRequestPermissionsResult pass.
        shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(code, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
    }

    /** Runs the crop screen the activity started, as uCrop would, and hands its result back. */
    private fun cropStarted(activity: Activity) {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, started.intent.component!!.className)
        // Building UCropActivity with the same intent runs its setup; whatever result code and
        // intent it holds afterwards are passed back as if it had finished.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, started.intent).setup().get()
        shadowOf(activity).receiveResult(started.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    /** Waits until the loading views are gone (the callable runs off the main thread). */
    private fun awaitScan(activity: Activity): String {
        val loading = activity.findViewById<View>(R.id.topLoadingLayout)
        // Waits up to 90 seconds; if loading never hides, the text is returned anyway and the
        // caller's assertions fail.
        val end = System.nanoTime() + Duration.ofSeconds(90).toNanos()
        do {
            idle()
            // Checked after idle, so views updated by posts from the background work are already
            // changed.
            if (loading.visibility != View.VISIBLE) break
            Thread.sleep(50)
        } while (System.nanoTime() < end)
        idle()
        return text(activity)
    }

    private fun assertRead(activity: Activity, vararg words: String) {
        // Upper-cased so the recognised casing doesn't matter; callers pass their words in upper
        // case.
        val found = awaitScan(activity).uppercase()
        for (word in words) assertTrue("'$word' not in '$found'", found.contains(word))
        // These are the result buttons: language menu, copy and share, as the result-buttons test
        // shows.
        for (id in intArrayOf(R.id.right, R.id.selectfromgallery, R.id.selectfromurl)) {
            assertEquals(View.VISIBLE, activity.findViewById<View>(id).visibility)
        }
        // The seeded 5 minus one read gives 4 points; the scan count goes from nothing to 1.
        assertEquals(4, store(Constents.REWARD))
        assertEquals(1, store(Constents.ML_VISION_COUNT))
        assertEquals(context.getString(R.string.rewards) + " = 4",
            activity.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun sharedImageIsCroppedAndRead() {
        val picture = TextImages.png(File(context.cacheDir, "shared.png"), "SHARED WORDS")
        val activity = launch(Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)))
        // A shared image starts processing at launch, so loading shows before the crop runs.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.topLoadingLayout).visibility)
        cropStarted(activity)
        assertRead(activity, "SHARED", "WORDS")
    }

    /** Picks the camera source with a camera installed, grants it and returns the capture request. */
    private fun startCamera(activity: Activity): Intent {
        // Registers an app for ACTION_IMAGE_CAPTURE, so the camera intent resolves.
        val camera = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" }
        }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        chooseSource(activity, R.id.selectfromcamera, Constents.CAMERA)
        grantAsked(activity, Constents.PERMISSION_CODE_CAMERA)
        // Moves the looper clock on by one second, so tasks posted with a delay of up to that much
        // run before the capture is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun cameraPhotoIsCroppedAndRead() {
        val activity = launch()
        val capture = startCamera(activity)
        // The capture carries an EXTRA_OUTPUT uri, and the test writes the JPEG there as a camera
        // app would.
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val printed = TextImages.jpeg(File(context.cacheDir, "photo.jpg"), "HELLO CAMERA")
        context.contentResolver.openOutputStream(photo)!!.use { it.write(printed.readBytes()) }
        // The result has no data, so the photo can only come from that output uri.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        cropStarted(activity)
        assertRead(activity, "HELLO", "CAMERA")
    }

    @Test
    fun aPhotoForAScreenRecreatedMeanwhileHidesTheLoadingViews() {
        val controller = Robolectric.buildActivity(ImageScannerActivity::class.java,
            Intent(context, ImageScannerActivity::class.java)).setup()
        idle()
        val capture = startCamera(controller.get())
        // recreate replaces the instance; the result then reaches one that never started the
        // capture.
        val recreated = controller.recreate().get()
        idle()
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, null)
        // Both loading views must end up hidden, rather than left showing.
        assertEquals(View.GONE, recreated.findViewById<View>(R.id.topLoadingLayout).visibility)
        assertEquals(View.GONE, recreated.findViewById<View>(R.id.simpleProgressBar).visibility)
    }

    @Test
    fun galleryCropFromThePlaceholderIsRead() {
        val activity = launch()
        // A fresh screen shows the touchhere placeholder, and tapping tvLanguage opens the source
        // sheet.
        assertEquals(context.getString(R.string.touchhere), text(activity))
        chooseSource(activity, R.id.tvLanguage, Constents.GALLERY)
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SampleActivity::class.java.name, gallery.intent.component!!.className)
        // The gallery row goes through SampleActivity, using UCrop.REQUEST_CROP as the request
        // code.
        assertEquals(UCrop.REQUEST_CROP, gallery.requestCode)
        val sample = Robolectric.buildActivity(SampleActivity::class.java, gallery.intent).setup().get()
        // SampleActivity's crop button starts a picker; the picked PNG comes back as the data uri
        // and is cropped inside SampleActivity.
        sample.findViewById<View>(R.id.button_crop).performClick()
        val pick = shadowOf(sample).nextStartedActivityForResult
        val picture = TextImages.png(File(context.cacheDir, "picked.png"), "GALLERY TEXT")
        shadowOf(sample).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        cropStarted(sample)
        // SampleActivity's own result is forwarded to the scanner, which reads the cropped image.
        shadowOf(activity).receiveResult(gallery.intent, shadowOf(sample).resultCode, shadowOf(sample).resultIntent)
        assertRead(activity, "GALLERY", "TEXT")
    }

    /** Picks the sheet's PDF row and answers the picker with the file. */
    private fun pickPdf(activity: Activity, pdf: File) {
        // Row 2 of the source sheet is the PDF source.
        chooseSource(activity, R.id.selectfromcamera, 2)
        grantAsked(activity, Constents.PERMISSION_CODE_PDF)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Constents.REQUEST_PDF, pick.requestCode)
        assertEquals("application/pdf", pick.intent.type)
        // The picker's answer is a file uri in the result's data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
    }

    @Test
    fun everyPdfPageIsRead() {
        val activity = launch()
        // A two-page PDF: both pages' words must appear, yet REWARD still drops only from 5 to 4.
        pickPdf(activity, TextImages.pdf(File(context.filesDir, "two.pdf"), "FIRST PAGE", "SECOND PAGE"))
        assertRead(activity, "FIRST", "SECOND")
    }

    @Test
    fun aFailedPdfLoadShowsTheMessageDialog() {
        val activity = launch()
        // The file is never written, so loading the PDF fails.
        pickPdf(activity, File(context.filesDir, "missing.pdf"))
        awaitScan(activity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.strfile_error),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A failed load takes no point, so REWARD stays at 5.
        assertEquals(5, store(Constents.REWARD))
    }

    @Test
    fun resultButtonsSpeakInTheChosenLanguageShareAndCopy() {
        val activity = launch()
        // The text is set directly and the result views updated, instead of scanning.
        activity.findViewById<TextView>(R.id.tvLanguage).text = "Bonjour tout le monde"
        activity.updateResultViews()

        click(activity, R.id.right)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup shown must be the activity's own popupMenu field.
        assertSame(activity.popupMenu, popup)
        val french = popup.menu.findItem(R.id.lang_fr)
        // Picking French goes through the popup's listener by hand.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(french)
        click(activity, R.id.playbtn)
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // Init success is reported by hand, and speech can follow later, so the loop polls for up
        // to 10 seconds.
        shadowOf(engine).onInitListener.onInit(TextToSpeech.SUCCESS)
        val end = System.nanoTime() + Duration.ofSeconds(10).toNanos()
        while (shadowOf(engine).lastSpokenText == null && System.nanoTime() < end) {
            idle()
            Thread.sleep(10)
        }
        assertEquals("Bonjour tout le monde", shadowOf(engine).lastSpokenText)
        // The engine must be set to the language tag "fr" chosen in the menu.
        assertEquals(Locale.forLanguageTag("fr"), shadowOf(engine).currentLanguage)

        click(activity, R.id.selectfromurl)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT, which carries the text.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Bonjour tout le monde", shared.getStringExtra(Intent.EXTRA_TEXT))

        click(activity, R.id.selectfromgallery)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts the same text into the first clip item.
        assertEquals("Bonjour tout le monde", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun withNoPointsTheStartOffersTheRewardVideo() {
        // Zero points overrides the 5 seeded in setUp.
        MySharPrefrance.setValueInPrefranseStroe(0, 10000002, context, Constents.REWARD)
        val picture = TextImages.png(File(context.cacheDir, "shared.png"), "SHARED")
        val activity = launch(Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.usage), dialog.findViewById<TextView>(R.id.tvHeading).text)
        // While the usage dialog shows, no crop is started.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        dialog.findViewById<View>(R.id.btnOk).performClick()
        idle()
        // Pressing btnOk sets REWARD to COUNT_DEFULT, and the title ends with that number.
        assertEquals(Constents.COUNT_DEFULT, store(Constents.REWARD))
        assertTrue(activity.findViewById<TextView>(R.id.title).text.endsWith("= ${Constents.COUNT_DEFULT}"))
    }

    @Test
    fun withoutNetworkTheSourceSheetStaysClosed() {
        val activity = launch()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline to the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        click(activity, R.id.selectfromcamera)
        // The latest dialog is the internet message, not the source sheet.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.please_enable_internet),
            dialog.findViewById<TextView>(R.id.tvSubHeading).text)
    }

    @Test
    fun moreThan25ScansRequestAReview() {
        // A count of 25 logs no review request, but 26 does, so the limit is strictly above 25.
        // Logs build up across both launches, which is why the first check comes before the second
        // launch.
        MySharPrefrance.setValueInPrefranseStroe(25, 10000002, context, Constents.ML_VISION_COUNT)
        launch()
        assertTrue(ShadowLog.getLogs().none { it.msg.contains("requestInAppReview") })
        MySharPrefrance.setValueInPrefranseStroe(26, 10000002, context, Constents.ML_VISION_COUNT)
        launch()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("requestInAppReview") })
    }
}
