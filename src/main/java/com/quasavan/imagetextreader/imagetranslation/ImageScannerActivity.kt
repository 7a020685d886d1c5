/*
 * Turns an image into recognized text: an image from the camera, a share intent, a picker activity
 * or the system crop action is cropped, JPEG-compressed, base64-encoded and sent to the Firebase
 * callable "annotateImage" as a TEXT_DETECTION request, and the reply goes to
 * ScannerResultListener. PDF picks are handed to PdfResultLoadTask on an IO coroutine and
 * PdfResultShowTask on the main thread. onCreate must run first, because it builds the
 * ScannerBinding by hand and fills the progressBar and loadingLayout aliases that every other path
 * uses. Permission results start the camera, share, gallery and PDF flows, and all of these end in
 * onActivityResult, which dispatches on request code alone.
 */
package com.quasavan.imagetextreader.imagetranslation

import com.android.billingclient.api.BillingResult

import com.google.firebase.FirebaseApp

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import bindings.ScannerBinding

import com.quasavan.imagetextreader.App
import com.quasavan.imagetextreader.BuildConfig
import com.quasavan.imagetextreader.Constents
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.crop.SampleActivity
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.utils.AdsUtils
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.yalantis.ucrop.UCrop

import dialog.MessageDialog

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import scanner.PdfResult
import scanner.PdfResultLoadTask
import scanner.PdfResultShowTask
import scanner.ScannerClickListener
import scanner.ScannerMenuClickListener
import scanner.ScannerResultListener
import scanner.ScannerStartTask

class ImageScannerActivity : AppCompatActivity(), PurchasesUpdatedListener {
    /**
     * Assigned once in onCreate after every required view is found. Any method that reads it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ScannerBinding
    /**
     * Holds the absolute path of the file the camera writes into. The camera branch of
     * onActivityResult reads it, since with EXTRA_OUTPUT the picture is in that file and not in
     * the result Intent.
     */
    lateinit var currentPhotoPath: String
    /**
     * The request codes of Constents used here (PERMISSION_CODE_*, REQUEST_PDF) must stay
     * distinct from these and from UCrop.REQUEST_CROP, because onActivityResult and
     * onRequestPermissionsResult dispatch on the value alone.
     */
    val cameraRequestCode = 201
    val galleryRequestCode = 200
    /**
     * Request code for the system crop action started from the gallery branch. Its result carries
     * the cropped bitmap in the extras.
     */
    val cropRequestCode = 400
    /**
     * Anchored to binding.right in onCreate and filled from language_menu.
     */
    var popupMenu: PopupMenu? = null
    /**
     * Alias of binding.simpleProgressBar, set in onCreate. Until then it is null, and the ?. calls
     * on it do nothing.
     */
    var progressBar: ProgressBar? = null
    /**
     * Alias of binding.topLoadingLayout, set in onCreate. Hiding it here hides the same view that
     * code reaching through binding showed.
     */
    var loadingLayout: RelativeLayout? = null

    /**
     * Creates an empty JPEG file for the camera to fill and records its path in currentPhotoPath
     * as a side effect. Any IOException from creating the file reaches the caller.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // The pattern yyyyMMdd_HHmmss gives a prefix that sorts by capture time, and
        // createTempFile adds a random part so two calls in the same second still get distinct
        // names.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // This is the app-specific external pictures folder. It can be null when storage is
        // unavailable, and createTempFile then falls back to the default temporary directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val image: File = File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        )

        currentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Wraps the base64 JPEG in a Vision-style annotate request and sends it through
     * callCloudFunction.
     */
    @SuppressLint("SetTextI18n")
    fun sendToVisionApi(base64Image: String) {
        try {
            // The JSON built here has the shape
            // {"image":{"content":<base64>},"features":[{"type":"TEXT_DETECTION"}]}. It is then
            // sent as one serialized string.
            val jsonRequest = JsonObject().apply {
                // Add image content
                add("image", JsonObject().apply {
                    add("content", JsonPrimitive(base64Image))
                })

                // Add features
                add("features", JsonArray().apply {
                    add(
                        JsonObject().apply {
                            add("type", JsonPrimitive("TEXT_DETECTION"))
                        },
                    )
                })
            }

            // The callback shows the text found. Any exception while building or sending the
            // request is caught and dropped, so callers see no failure from this method.
            callCloudFunction(jsonRequest.toString())
                .addOnCompleteListener(ScannerResultListener(this@ImageScannerActivity))

        } catch (e: Exception) {
        }
    }

    /**
     * Starts the camera app so that it writes the full-size picture into a file from
     * createImageFile.
     */
    fun dispatchCameraIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If no installed app handles ACTION_IMAGE_CAPTURE, resolveActivity returns null and
        // nothing happens.
        takePictureIntent.resolveActivity(packageManager)?.let {
            var photoFile: File? = null

            try {
                // If file creation throws, photoFile stays null, the delayed block below does
                // nothing, and no camera is started.
                photoFile = createImageFile()
            } catch (ex: IOException) {
            }
            val handler = Handler(Looper.getMainLooper())
            // The camera intent is started one second later, on the main looper.
            handler.postDelayed({
                photoFile?.also {
                    // The authority must match the FileProvider declared for this app id, and the
                    // camera app gets a content Uri instead of a raw file path.
                    val photoURI = FileProvider.getUriForFile(
                        this,
                        "${BuildConfig.APPLICATION_ID}.fileprovider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

                    startActivityForResult(takePictureIntent, cameraRequestCode)
                }
            }, 1000)


        }
    }

    /**
     * Shows the stored rewards count in the title unless the purchase flag is set, in which case
     * the title is left as it is.
     */
    @SuppressLint("SetTextI18n")
    fun updateRewardsText() {
        // The as Boolean cast throws if the stored value is missing or is not a Boolean.
        val ispruchsed = MySharPrefrance.getStoreValus(10000001, "ispruchsed", this@ImageScannerActivity) as Boolean

        if (ispruchsed) {
            return
        }

        val rewards = MySharPrefrance.getStoreValus(10000002, "rewards", this@ImageScannerActivity)
        // String concatenation prints any stored type. For example, if the rewards string resolves
        // to "Rewards" and the stored value is 3, the title becomes "Rewards = 3".
        val rewardsText = getString(R.string.rewards) + " = " + rewards
        binding.title.text = rewardsText
    }

    /**
     * Shows the gallery, URL and menu controls only once tvLanguage holds real text. Empty text or
     * the touchhere placeholder hides all three.
     */
    fun updateResultViews() {
        val isRecognizedTextEmpty = binding.tvLanguage.text.isEmpty()
        if (!isRecognizedTextEmpty && binding.tvLanguage.text.toString() != resources.getString(R.string.touchhere)) {
            binding.selectfromgallery.visibility = View.VISIBLE
            binding.selectfromurl.visibility = View.VISIBLE
            binding.right.visibility = View.VISIBLE
        } else {
            binding.selectfromgallery.visibility = View.GONE
            binding.selectfromurl.visibility = View.GONE
            binding.right.visibility = View.GONE
        }
    }

    /**
     * Handles an image shared into the activity. It is called from onRequestPermissionsResult for
     * the share permission code.
     */
    fun handleSendIntent() {
        when (intent.action) {
            Intent.ACTION_SEND -> {
                // intent.type!! throws NullPointerException when an ACTION_SEND intent carries no
                // MIME type.
                if (intent.type!!.startsWith("text/")) {
                    intent.getStringExtra(Intent.EXTRA_TEXT)
                } else if (intent.type!!.startsWith("image/")) {
                    // An image share without EXTRA_STREAM does nothing. With a Uri, the loading
                    // views are shown and the image goes straight to uCrop.
                    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let {
                        binding.simpleProgressBar.visibility = View.VISIBLE
                        binding.topLoadingLayout.visibility = View.VISIBLE
                        startCrop(it)
                    }
                }
            }

            // ACTION_MAIN and any other action need no work here.
            Intent.ACTION_MAIN -> {

            }
        }
    }

    /**
     * Opens uCrop on the given image. The result comes back in onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    fun startCrop(imageUri: Uri) {
        // The output is always the same cache file, so each crop overwrites the previous one, and
        // the UCrop branch reads it back through UCrop.getOutput.
        val uCrop = UCrop.of(imageUri, Uri.fromFile(File(cacheDir, "hello")))
        val options = Bundle()
        // These are uCrop option keys: they hide the bottom control bar and allow a crop frame of
        // any aspect ratio. They are merged into the intent after getIntent builds it.
        options.putBoolean("com.yalantis.ucrop.HideBottomControls", true)
        options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true)
        val cropIntent = uCrop.getIntent(this)
        cropIntent.putExtras(options)
        startActivityForResult(cropIntent, UCrop.REQUEST_CROP)
    }

    override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {
    }

    /**
     * Handles the results of the camera, the gallery, both crop routes and the PDF picker. The
     * camera and PDF checks are separate ifs, while gallery, system crop and uCrop form one
     * else-if chain.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera does nothing here, so the loading views stay hidden.
        if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            binding.simpleProgressBar.visibility = View.VISIBLE
            binding.topLoadingLayout.visibility = View.VISIBLE
            // currentPhotoPath is set only by createImageFile. If it was never set on this
            // instance, reading it would throw UninitializedPropertyAccessException, so this
            // hides the loading views shown above again and returns.
            if (!this::currentPhotoPath.isInitialized) {
                progressBar?.visibility = View.GONE
                loadingLayout?.visibility = View.GONE
                return
            }

            // The photo file becomes a file Uri for uCrop, and the cropped result comes back
            // through the UCrop.REQUEST_CROP branch.
            val destinationUri = Uri.fromFile(File(currentPhotoPath))
            startCrop(destinationUri)
            (application as App).externalActivityOpen = false

        }

        if (requestCode == galleryRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the picker is expected to return a Uri. The !! calls throw
                // NullPointerException if the Intent or its data is null.
                val selectedImage = data!!.data
                selectedImage!!.also { uri ->
                    try {
                        val cropIntent =
                            Intent("com.android.camera.action.CROP")
                        cropIntent.setDataAndType(uri, "image/*")
                        cropIntent.putExtra("crop", true)
                        cropIntent.putExtra("aspectX", 1)
                        cropIntent.putExtra("aspectY", 1)
                        cropIntent.putExtra("outputX", 128)
                        cropIntent.putExtra("outputY", 128)
                        cropIntent.putExtra("return-data", true)
                        startActivityForResult(cropIntent, cropRequestCode)
                    } catch (e: Exception) {
                        Toast.makeText(
                            this,
                            "your device doesn't support the crop action!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

        } else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
            // return-data hands the cropped picture back as a bitmap in the "data" extra.
            data?.extras?.getParcelable<Bitmap>("data")?.let {
                // The loading views are shown only when a bitmap was returned. Without one,
                // nothing is sent.
                progressBar?.visibility = View.VISIBLE
                loadingLayout?.visibility = View.VISIBLE
                sendToVisionApi(encodeBitmapToBase64(it))
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            (application as App).externalActivityOpen = false
            // SampleActivity is also started with UCrop.REQUEST_CROP (PERMISSION_CODE_GALLERY), so
            // its result lands in this branch too.
            try {
                // A result other than RESULT_ERROR includes a cancel. When a cancel returns no
                // Intent, the loading views are hidden and the method returns early.
                if (resultCode != UCrop.RESULT_ERROR) {
                    if (data == null) {
                        progressBar?.visibility = View.GONE
                        loadingLayout?.visibility = View.GONE
                        return
                    }
                    // getOutput returns null when the result carries no output Uri. The !! then
                    // throws into the catch below, which hides the loading views and says so.
                    val outputFile =
                        UCrop.getOutput(data)!!.path?.let { File(it) }
                    if (outputFile != null && outputFile.exists()) {
                        // decodeFile returns null for an unreadable image. The !! turns that into
                        // an exception, which the catch below shows as the file error dialog.
                        val imageBitmap: Bitmap =
                            BitmapFactory.decodeFile(outputFile.absolutePath)!!
                        val base64Image: String =
                            encodeBitmapToBase64(imageBitmap)
                        sendToVisionApi(base64Image)
                    }
                } else {
                    progressBar?.visibility = View.GONE
                    loadingLayout?.visibility = View.GONE
                }
            } catch (e: Exception) {
                progressBar?.visibility = View.GONE
                loadingLayout?.visibility = View.GONE
                MessageDialog(getString(R.string.str_error), getString(R.string.strfile_error), null, null, 1)
                    .show(this)
            }
        }
        // REQUEST_PDF is the PDF picker started for PERMISSION_CODE_PDF. It is handled whatever
        // the resultCode, and data may be null.
        if (requestCode == Constents.REQUEST_PDF) {
            // The loading views are shown first so they are visible while the background load
            // runs.
            try {
                progressBar?.visibility = View.VISIBLE
                loadingLayout?.visibility = View.VISIBLE
                // Load the picked file in the background and show the result on the main thread
                val pdfResult = PdfResult()
                // These are fresh scopes, not lifecycleScope, so they are not cancelled when the
                // activity is destroyed. Only exceptions thrown while the coroutines are being
                // created reach the catch below; failures inside the tasks do not.
                val pdfTask = CoroutineScope(Dispatchers.IO).async(
                    block = PdfResultLoadTask(pdfResult, this@ImageScannerActivity, data)
                )
                CoroutineScope(Dispatchers.Main).launch(
                    block = PdfResultShowTask(pdfTask, pdfResult, this@ImageScannerActivity)
                )
            } catch (e: Exception) {
                progressBar?.visibility = View.GONE
                loadingLayout?.visibility = View.GONE

                MessageDialog(
                    getString(R.string.str_error),
                    getString(R.string.strfile_error),
                    null,
                    null,
                    1
                ).show(this@ImageScannerActivity)
            }


        }

    }


    /**
     * Inflates the layout, checks each required view by id in a fixed nested order and throws
     * NullPointerException naming the first one that is missing. Only after every check passes
     * does it wire up the binding, Remote Config, the popup menu and the click listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated with no parent so it can be checked before it becomes the content
        // view.
        val view = layoutInflater.inflate(R.layout.activity_image_scanner, null, false)
        val languageselectbtn = ViewBindings.findChildViewById<LinearLayout>(view, R.id.languageselectbtn)
        if (languageselectbtn != null) {
            val layout: ConstraintLayout? = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.main)
            if (layout != null) {
                val selectfromcamera =
                    ViewBindings.findChildViewById<ImageView>(view, R.id.selectfromcamera)
                if (selectfromcamera != null) {
                    val selectfromgallery =
                        ViewBindings.findChildViewById<ImageView>(view, R.id.selectfromgallery)
                    if (selectfromgallery != null) {
                        val selectfromurl =
                            ViewBindings.findChildViewById<ImageView>(view, R.id.selectfromurl)
                        if (selectfromurl != null) {
                            val languagebtn =
                                ViewBindings.findChildViewById<RelativeLayout>(view, R.id.languagebtn)
                            if (languagebtn != null) {
                                val oneline =
                                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.oneline)
                                if (oneline != null) {
                                    val playbtn = ViewBindings.findChildViewById<ImageView>(view, R.id.playbtn)
                                    if (playbtn != null) {
                                        val right =
                                            ViewBindings.findChildViewById<ImageView>(view, R.id.right)
                                        if (right != null) {
                                            val simpleProgressBar: ProgressBar? =
                                                ViewBindings.findChildViewById<ProgressBar>(
                                                    view,
                                                    R.id.simpleProgressBar
                                                )
                                            if (simpleProgressBar != null) {
                                                val topLoadingLayout: RelativeLayout? =
                                                    ViewBindings.findChildViewById<RelativeLayout>(
                                                        view,
                                                        R.id.topLoadingLayout
                                                    )
                                                if (topLoadingLayout != null) {
                                                    val fullresult =
                                                        ViewBindings.findChildViewById<NestedScrollView>(
                                                            view,
                                                            R.id.fullresult
                                                        )
                                                    if (fullresult != null) {
                                                        val title =
                                                            ViewBindings.findChildViewById<TextView>(view, R.id.title)
                                                        if (title != null) {
                                                            val tvLanguage: TextView? =
                                                                ViewBindings.findChildViewById<TextView>(
                                                                    view,
                                                                    R.id.tvLanguage
                                                                )
                                                            if (tvLanguage != null) {
                                                                // The root of the layout must be a ConstraintLayout,
                                                                // or this cast throws ClassCastException.
                                                                val root: ConstraintLayout =
                                                                    view as ConstraintLayout
                                                                // Only the views the activity uses later are copied
                                                                // into the binding. The languageselectbtn, main,
                                                                // languagebtn, oneline and fullresult views are
                                                                // checked for presence but not stored.
                                                                val binding = ScannerBinding(0)
                                                                binding.selectfromcamera = selectfromcamera
                                                                binding.selectfromgallery = selectfromgallery
                                                                binding.selectfromurl = selectfromurl
                                                                binding.playbtn = playbtn
                                                                binding.right = right
                                                                binding.simpleProgressBar = simpleProgressBar
                                                                binding.topLoadingLayout = topLoadingLayout
                                                                binding.title = title
                                                                binding.tvLanguage = tvLanguage
                                                                // binding is assigned before setContentView and
                                                                // before any helper below, since updateResultViews
                                                                // and updateRewardsText read it.
                                                                this@ImageScannerActivity.binding =
                                                                    binding
                                                                setContentView(root)

                                                                AdsUtils.initializeAdds(this)

                                                                val remoteConfig =
                                                                    FirebaseRemoteConfig.getInstance()
                                                                val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
                                                                // Remote Config may fetch again after ten seconds.
                                                                // fetchAndActivate is not awaited, so the new values
                                                                // take effect whenever the fetch completes.
                                                                settingsBuilder.setMinimumFetchIntervalInSeconds(10L)
                                                                val settings = settingsBuilder.build()
                                                                remoteConfig.setConfigSettingsAsync(settings)
                                                                remoteConfig.fetchAndActivate()

                                                                // This runs while tvLanguage still holds its layout
                                                                // text, so the three controls start hidden when that
                                                                // text is empty or the placeholder.
                                                                updateResultViews()

                                                                // Later failure paths hide the loading views through
                                                                // these aliases.
                                                                loadingLayout =
                                                                    binding.topLoadingLayout
                                                                progressBar =
                                                                    binding.simpleProgressBar

                                                                binding.tvLanguage.movementMethod =
                                                                    LinkMovementMethod.getInstance()

                                                                FirebaseApp.initializeApp(this)

                                                                // The ScrollingMovementMethod is assigned last, so
                                                                // it is the one in effect after onCreate and lets
                                                                // the text view scroll its own content.
                                                                binding.tvLanguage.movementMethod =
                                                                    ScrollingMovementMethod()


                                                                val ispruchsed =
                                                                    MySharPrefrance.getStoreValus(
                                                                        10000001,
                                                                        "ispruchsed",
                                                                        this@ImageScannerActivity
                                                                    ) as Boolean



                                                                updateRewardsText()
                                                                // ScannerStartTask runs in lifecycleScope, so it is
                                                                // cancelled when the activity is destroyed.
                                                                lifecycleScope.launch(
                                                                    block = ScannerStartTask(this@ImageScannerActivity)
                                                                )


                                                                // The menu pops up from the same view that gets
                                                                // listener index 0 below.
                                                                popupMenu = PopupMenu(
                                                                    this@ImageScannerActivity,
                                                                    binding.right
                                                                )
                                                                popupMenu?.menuInflater?.inflate(
                                                                    R.menu.language_menu,
                                                                    popupMenu?.menu
                                                                )
                                                                popupMenu?.setOnMenuItemClickListener(
                                                                    ScannerMenuClickListener(this@ImageScannerActivity, 0)
                                                                )


                                                                // Each control gets its own ScannerClickListener
                                                                // instance with a distinct integer from 0 to 5. The
                                                                // same activity is passed each time, so all of them
                                                                // act on this instance.
                                                                binding.right.setOnClickListener(ScannerClickListener(this@ImageScannerActivity, 0))


                                                                binding.playbtn.setOnClickListener(ScannerClickListener(this@ImageScannerActivity, 1))




                                                                binding.selectfromurl.setOnClickListener(ScannerClickListener(this@ImageScannerActivity, 2))

                                                                binding.selectfromgallery.setOnClickListener(ScannerClickListener(this@ImageScannerActivity, 3))

                                                                binding.selectfromcamera.setOnClickListener(ScannerClickListener(this@ImageScannerActivity, 4))

                                                                binding.tvLanguage.setOnClickListener(ScannerClickListener(this@ImageScannerActivity, 5))


                                                                // This return is the only normal exit. Every path
                                                                // that falls through instead throws for the view
                                                                // that was missing.
                                                                return
                                                            }

                                                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                                R.id.tvLanguage
                                                            ))
                                                        }

                                                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                            R.id.title
                                                        ))
                                                    }

                                                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                        R.id.fullresult
                                                    ))
                                                }

                                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                    R.id.topLoadingLayout
                                                ))
                                            }

                                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                R.id.simpleProgressBar
                                            ))
                                        }

                                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                            R.id.right
                                        ))
                                    }

                                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                        R.id.playbtn
                                    ))
                                }

                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                    R.id.oneline
                                ))
                            }

                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                R.id.languagebtn
                            ))
                        }

                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                            R.id.selectfromurl
                        ))
                    }

                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                        R.id.selectfromgallery
                    ))
                }

                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                    R.id.selectfromcamera
                ))
            }

            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                R.id.main
            ))
        } else {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.languageselectbtn
                    )
                )
            )
        }
    }

    /**
     * Maps each permission request code to the flow it starts. The checks are independent ifs on
     * distinct codes, so at most one flow runs per call.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: kotlin.Array<out kotlin.String>,
        grantResults: kotlin.IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constents.PERMISSION_CODE_CAMERA) {
            // The camera starts only when all one or two results are granted. The two checks
            // exclude each other by size, so it starts at most once.
            if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                dispatchCameraIntent()
            }
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchCameraIntent()
            }
        }
        // The share, gallery and PDF codes start their flows without checking grantResults.
        if (requestCode == Constents.PERMISSION_CODE_SHARE) {
            handleSendIntent()
        }
        if (requestCode == Constents.PERMISSION_CODE_GALLERY) {
            // SampleActivity is launched under UCrop.REQUEST_CROP, so its result goes through the
            // same uCrop branch of onActivityResult.
            startActivityForResult(
                Intent(this@ImageScannerActivity, SampleActivity::class.java),
                UCrop.REQUEST_CROP
            )
        }
        if (requestCode == Constents.PERMISSION_CODE_PDF) {
            // ACTION_GET_CONTENT with the PDF MIME type asks any installed picker for one PDF
            // document.
            val intent = Intent()
            intent.type = "application/pdf"
            intent.action = Intent.ACTION_GET_CONTENT

            // The picked file returns under REQUEST_PDF in onActivityResult.
            startActivityForResult(intent, Constents.REQUEST_PDF)
        }


    }

    /**
     * Refreshes state that may change while the activity is paused: the rewards title, the font
     * size and the review prompt.
     */
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        AdsUtils.initializeAdds(this)
        this.updateRewardsText()
        // The stored value is turned into a Float through its string form, so 18 or 18.0 both give
        // 18f, while a non-numeric value throws NumberFormatException. TextView.setTextSize(float)
        // treats the number as sp.
        binding.tvLanguage.textSize = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_FLOT, "font_size", this@ImageScannerActivity)
            .toString().toFloat()

        val useCount = MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_INTEGER, "useCount", this@ImageScannerActivity) as Int
        // From 26 uses on, a review flow is requested on every resume. Play decides whether the
        // dialog actually appears.
        if (useCount > 25) {
            val context: Context = applicationContext ?: this
            val reviewManager = ReviewManagerFactory.create(context)
            val request = reviewManager.requestReviewFlow()
            // The flow is launched only when the request succeeds, and a failed request is
            // ignored.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) reviewManager.launchReviewFlow(this@ImageScannerActivity, task.result)
            }
        }
    }

    /**
     * Calls the annotateImage callable with the request JSON as a single string argument and turns
     * the reply into a Gson tree.
     */
    fun callCloudFunction(
        data: String
    ): Task<JsonElement> {
        // The same callable MainActivity.annotateImage calls; its plain maps and lists come back
        // as the JsonElement tree that ScannerResultListener walks.
        return FirebaseFunctions.getInstance()
            .getHttpsCallable("annotateImage")
            .call(data)
            .continueWith { task -> JsonParser.parseString(Gson().toJson(task.result?.data)) }
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Compresses a bitmap to JPEG and returns the bytes as base64 text for the request body.
         */
        fun encodeBitmapToBase64(imageBitmap: Bitmap): String {
            val baos = ByteArrayOutputStream()
            // A quality of 10 out of 100 trades image detail for a much smaller payload.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos)
            val byteArrayImage: ByteArray = baos.toByteArray()
            // NO_WRAP keeps the output on one line with no newlines. Base64 turns every 3 bytes
            // into 4 characters, so 30000 JPEG bytes become 40000 characters.
            return Base64.encodeToString(byteArrayImage, Base64.NO_WRAP)
        }
    }
}
