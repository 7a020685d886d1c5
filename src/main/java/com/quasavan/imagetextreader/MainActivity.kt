/*
 * Turns a camera photo, gallery pick, shared image or PDF into text. Each source is cropped or
 * rendered to a bitmap, JPEG-compressed, Base64-encoded, sent as a TEXT_DETECTION request to the
 * annotateImage Firebase callable, and the returned annotation is flattened into tvScanText.
 * Unless the stored purchased flag is set, a scan is refused at zero reward points: a completed
 * reward video adds points, and each non-empty result takes one away while any remain. A progress
 * overlay (progressBar plus rtLayout) goes up when an image is sent to cropping or decoding, and
 * it comes down in the error branches or in textFound. Billing uses the subscription query to
 * write false to the purchased flag when the query fails or finds nothing, and the drawer and
 * popup menu open the app's other screens.
 */
package com.quasavan.imagetextreader

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.core.widget.ImageViewCompat

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.quasavan.imagetextreader.PhoneEmailScreen.EmailsActivity
import com.quasavan.imagetextreader.PhoneEmailScreen.PhoneActivity
import com.quasavan.imagetextreader.comon.FeedBackDialog
import com.quasavan.imagetextreader.crop.SampleActivity
import com.quasavan.imagetextreader.databinding.ActivityMainBinding
import com.quasavan.imagetextreader.history.HistoryActivity
import com.quasavan.imagetextreader.inapp.NewInApp
import com.quasavan.imagetextreader.inapp.OneTimeInAppPurchase
import com.quasavan.imagetextreader.prefrence.MySharPrefrance
import com.quasavan.imagetextreader.setting.SettingActivity
import com.quasavan.imagetextreader.speakerscreen.SpeakActivity
import com.quasavan.imagetextreader.utils.AdsUtils
import com.quasavan.imagetextreader.utils.DialogUtils
import com.quasavan.imagetextreader.utils.FileUtil
import com.quasavan.imagetextreader.utils.ImageUtils
import com.quasavan.imagetextreader.utils.OnBottomSheetItemClickListener
import com.quasavan.imagetextreader.utils.PermissionUitls
import com.quasavan.imagetextreader.utils.Utils
import com.telterel.ui.common.MyDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.yalantis.ucrop.UCrop

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The activity is the PurchasesUpdatedListener handed to the billing client in inAppWork, so
 * purchase updates are delivered to onPurchasesUpdated.
 */
class MainActivity : Activity(), PurchasesUpdatedListener {
    lateinit private var binding: ActivityMainBinding
    /**
     * Holds the absolute path of the newest file from createImageFile. The CAMERA_REQUEST result
     * reads it to build the Uri passed to startCrop.
     */
    lateinit var currentPhotoPath: String
    private val GALLERY_ACTIVITY_CODE = 200
    /**
     * Request code for the capture intent started in getRealpituerFromCamera. onActivityResult
     * only acts on it together with RESULT_OK.
     */
    private val CAMERA_REQUEST = 201
    /**
     * Request code for the system crop intent started in performCrop.
     */
    private val RESULT_CROP = 400
    /**
     * Aliases of binding.rtLayout and binding.progressBar, assigned in initView. They are null
     * until then, which is why most later code reaches them with safe calls.
     */
    var ralitvLayout: RelativeLayout? = null
    var progress: ProgressBar? = null
    /**
     * Built and connected in inAppWork. getHistory may only run after the connection reports OK.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Reassigned from FirebaseFunctions.getInstance() on every annotateImage call.
     */
    private lateinit var functions: FirebaseFunctions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Billing starts connecting first but answers asynchronously. The purchased flag read
        // during initView (header, intent gating) is therefore the stored value from before this
        // launch's subscription query answers.
        inAppWork()
        initView()
        listener()
        navigationClick()
    }

    /**
     * Firebase is initialized before any callable can be made. Ads and first-run preferences are
     * set up next, and the launching intent is handled last, so the defaults written in
     * setDefaultValueInPrefrence exist when handleIntent reads REWARD and IS_PURCHESED.
     */
    private fun initView() {
        ralitvLayout = binding.rtLayout
        progress = binding.progressBar
        binding.tvScanText.movementMethod = LinkMovementMethod.getInstance()
        FirebaseApp.initializeApp(/*context=*/this);
        AdsUtils.initializeAdds(this)
        // This ScrollingMovementMethod replaces the LinkMovementMethod set above, so only
        // scrolling movement stays in effect on the text view.
        binding.tvScanText.movementMethod = ScrollingMovementMethod()
        initializeAdds()
        setDefaultValueInPrefrence()
        setHeader()
        handleIntent()
    }

    private fun inAppWork() {
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // startConnection returns at once. onBillingSetupFinished is called later, and it queries
        // subscriptions only when the response code is OK.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    getHistory()
                }
            }

            override fun onBillingServiceDisconnected() {

            }
        })
    }

    /**
     * Asks for subscription purchases. A non-OK code or an empty list writes false to
     * IS_PURCHESED. An OK answer with at least one purchase leaves the stored flag as it was.
     */
    private fun getHistory() {
        var history =
            billingClient.queryPurchasesAsync(
                BillingClient.SkuType.SUBS,
                object : PurchasesResponseListener {
                    override fun onQueryPurchasesResponse(
                        result: BillingResult,
                        list: MutableList<Purchase>
                    ) {
                        val resultCode = result.responseCode
                        if (resultCode == BillingClient.BillingResponseCode.OK && list.isNotEmpty()){
                        }
                        else{
                            MySharPrefrance.setValueInPrefranseStroe(false, 10000001, this@MainActivity, Constents.IS_PURCHESED)
                        }
                    }
                }
            )

    }

    /**
     * Writes first-run defaults the first time IS_INSTALL does not read as true: reward points,
     * speech pitch and speed, NEVER, font size and the install mark. It then opens the drawer. On
     * every call it also applies the night-mode colors when IS_NIGHT_MODE reads true.
     */
    private fun setDefaultValueInPrefrence() {
        // Each key is read with the same type it was written with here.
        if (!(MySharPrefrance.getStoreValus(10000001, Constents.IS_INSTALL, this) as Boolean)) {
            MySharPrefrance.setValueInPrefranseStroe(
                true,
                10000001,
                applicationContext,
                Constents.IS_INSTALL
            )
            MySharPrefrance.setValueInPrefranseStroe(
                Constents.INITIAL_COUNT,
                10000002,
                applicationContext,
                Constents.REWARD
            )
            MySharPrefrance.setValueInPrefranseStroe(
                Constents.PEECH_DEFAULT,
                MySharPrefrance.TYPE_FLOT,
                applicationContext,
                Constents.PEECH
            )
            MySharPrefrance.setValueInPrefranseStroe(
                Constents.SPEED_DEFAULT,
                MySharPrefrance.TYPE_FLOT,
                applicationContext,
                Constents.SPEED
            )
            MySharPrefrance.setValueInPrefranseStroe(
                false,
                MySharPrefrance.TYPE_BOOLEAN,
                applicationContext,
                Constents.NEVER
            )
            MySharPrefrance.setValueInPrefranseStroe(
                Constents.DEFAULT_FONT_SIZE,
                MySharPrefrance.TYPE_FLOT,
                applicationContext,
                Constents.FONT_SIZE
            )
            // By this point all defaults are already stored, so a failure to open the drawer is
            // swallowed and cannot undo the first-run setup.
            try {
                binding.drawerLayout.openDrawer(Gravity.LEFT)
            } catch (e: Exception) {
            }
        }
        // apply night mode
        if ((MySharPrefrance.getStoreValus(MySharPrefrance.TYPE_BOOLEAN, Constents.IS_NIGHT_MODE, this) as Boolean)) {
            // Night mode recolors the header, drawer background and the three action icons gray.
            // It only adds colors and never resets them, so switching night mode off takes effect
            // on a fresh activity.
            binding.header.setBackgroundColor(getColor(R.color.colorGray))
            binding.drawerNavigation.nested.setBackgroundColor(getColor(R.color.colorGray))
            ImageViewCompat.setImageTintList(
                binding.btnCopy,
                ColorStateList.valueOf(getColor(R.color.colorGray))
            )
            ImageViewCompat.setImageTintList(
                binding.btnCamera,
                ColorStateList.valueOf(getColor(R.color.colorGray))
            )
            ImageViewCompat.setImageTintList(
                binding.btnShare,
                ColorStateList.valueOf(getColor(R.color.colorGray))
            )
            // statusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on
            // the window, so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.GRAY
        }
    }

    /**
     * Gates an incoming share in order: internet first, then storage permission below API 29, then
     * reward points for unpurchased users. Only when all three pass does shareImageWork run. Each
     * failed gate returns without touching the overlay.
     */
    private fun handleIntent() {
        if (!Utils.isInetnertEnable(this)) {
            MyDialog.Builder()
                .setTitle(getString(R.string.error))
                .setDescription(getString(R.string.please_enable_internet))
                .build()
                .show(this)
            return
        }
        // If the storage check fails, this returns. The PERMISSION_CODE_SHARE result in
        // onRequestPermissionsResult then calls shareImageWork directly, without going through the
        // reward check below.
        if (Build.VERSION.SDK_INT < 29) {
            if (!PermissionUitls.checkGalleryPermission(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Constents.PERMISSION_CODE_SHARE
                )
            ) return
        }
        // At zero points an unpurchased user is offered a reward video instead of the scan.
        // afterRewardAdCompleted only adds points and refreshes the header; it does not call
        // shareImageWork again.
        if (!(MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, this) as Boolean)) {
            if ((MySharPrefrance.getStoreValus(10000002, Constents.REWARD, this) as Int) == 0) {
                MyDialog.Builder()
                    .setTitle(getString(R.string.usage))
                    .setDescription(getString(R.string.ear_rewar_pont))
                    .setListener(object : MyDialog.DialogOnClickListener {
                        override fun onClick() {
                            AdsUtils.showRewardVedio(this@MainActivity)
                        }
                    })
                    .build().show(this)
                return
            }
        }
        shareImageWork()
    }

    private fun shareImageWork() {
        val intent = intent
        val action = intent.action
        val type = intent.type
        if (Intent.ACTION_SEND == action) {
            if (type!!.startsWith("text/")) {
                val s = intent.getStringExtra(Intent.EXTRA_TEXT)
            } else if (type.startsWith("image/")) {
                val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                if (imageUri != null) {
                    // The overlay is shown before cropping. The UCrop.REQUEST_CROP branch in
                    // onActivityResult hides it again on error or cancel.
                    binding.progressBar.visibility = View.VISIBLE
                    binding.rtLayout.visibility = View.VISIBLE
                    startCrop(imageUri)
                }
            }
        } else if (Intent.ACTION_MAIN == action) {
        }
    }

    /**
     * Sets up the click handlers and the reward callback once, from onCreate. The handlers read
     * binding.tvScanText at click time, so they always act on the currently shown text.
     */
    private fun listener() {
        binding.menuH.setOnClickListener {
            showPopUp()
        }
        // The completion callback registered here is how afterRewardAdCompleted is reached after
        // any reward video started through AdsUtils.showRewardVedio.
        AdsUtils.rewardAd(this, object : AdsUtils.RewardListener {
            override fun callOnRewardedVideoCompleted() {
                afterRewardAdCompleted()
            }

            override fun showRewardAdFailMessage() {
            }
        })
        // Taps are ignored while the progress bar is visible, so the drawer cannot be toggled
        // during a scan.
        binding.ivSandwich.setOnClickListener {
            if (progress!!.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            drower()
        }
        // Blank or whitespace-only text is neither shared nor copied. When text is present, the
        // untrimmed string is what gets passed on.
        binding.btnShare.setOnClickListener {
            if (binding.tvScanText.text.toString().trim().equals(""))
                return@setOnClickListener
            val s: String = binding.tvScanText.text.toString()
            Utils.shareText(s, this)
        }
        binding.btnCopy.setOnClickListener {
            if (binding.tvScanText.text.toString().trim().equals(""))
                return@setOnClickListener
            Utils.copyText(this, binding.tvScanText.text.toString())
        }
        // Opening the source picker goes through cameraButtonClicked, which applies the internet
        // and reward gates first.
        binding.btnCamera.setOnClickListener {
            cameraButtonClicked()
        }
    }

    /**
     * Binds each drawer entry. Home and Edit close the drawer through drower before navigating;
     * the other entries leave it in its current state.
     */
    private fun navigationClick() {
        // Starts a fresh MainActivity and finishes this one, so the screen is rebuilt and the text
        // view starts empty again.
        binding.drawerNavigation.tvHome.setOnClickListener {
            drower()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        binding.drawerNavigation.tvEdit.setOnClickListener {
            drower()
            startActivity(Intent(this, SpeakActivity::class.java))
        }
        binding.drawerNavigation.tvHistory.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        binding.drawerNavigation.tvRateApp.setOnClickListener {
            DialogUtils.callDailogRateApp(this)
        }
        binding.drawerNavigation.tvPrivcyPolicy.setOnClickListener {
            // Opens the privacy policy page in a custom Chrome tab through Utils.openCustomChrome.
            Utils.openCustomChrome(this, "https://privacy.example/privacy-policy")
        }
        binding.drawerNavigation.tvTrans.setOnClickListener{
            DialogUtils.callDailog(this)
        }
        binding.drawerNavigation.tvShareApp.setOnClickListener {
            Utils.shareApp(this, packageName)
        }
        binding.drawerNavigation.tvReward.setOnClickListener {
            callRewardDialog()
        }
        binding.drawerNavigation.tvMoreApp.setOnClickListener {
            Utils.openHomePagePalyStore(this)
        }
        binding.drawerNavigation.tvRemoveAdd.setOnClickListener {
            startActivity(Intent(this, NewInApp::class.java))
        }
        // Settings are blocked while a scan is in progress, the same guard as the drawer button.
        binding.drawerNavigation.tvSetting.setOnClickListener {
            if (progress!!.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            startActivity(Intent(this, SettingActivity::class.java))
        }
        binding.drawerNavigation.tvWriteUs.setOnClickListener {
            DialogUtils.openGmaiToSendMail(this)
        }
        binding.drawerNavigation.tvBuyPoints.setOnClickListener {
            startActivity(Intent(this, OneTimeInAppPurchase::class.java))
        }
    }

    /**
     * Adds Constents.COUNT_DEFULT points to REWARD, shows the new total, then refreshes the
     * header. Example: with 2 stored points and a step of 5, 7 is written and the dialog reports
     * 7.
     */
    private fun afterRewardAdCompleted() {
        try {
            var count: Int = MySharPrefrance.getStoreValus(
                10000002,
                Constents.REWARD,
                this
            ) as Int

            MySharPrefrance.setValueInPrefranseStroe(
                count + Constents.COUNT_DEFULT,
                10000002,
                applicationContext,
                Constents.REWARD
            )

            // The local copy is advanced separately from the stored value, so the dialog shows the
            // new total without reading the store again.
            count += Constents.COUNT_DEFULT
            val msg =
                getString(R.string.message_you_have) + "\n" + getString(
                    R.string.message_your_toal
                ) + " " + count
            MyDialog.Builder().setTitle(getString(R.string.message_congratulation))
                .setDescription(msg)
                .build().show(this)
            setHeader()
        } catch (e: Exception) {
            Log.d("", e.message!!)
        }
    }

    /**
     * Runs the same internet and zero-point gates as handleIntent before showing the source bottom
     * sheet. For a purchased user it also resets the header to plain home text.
     */
    private fun cameraButtonClicked() {
        if (!Utils.isInetnertEnable(this)) {
            MyDialog.Builder()
                .setTitle(getString(R.string.error))
                .setDescription(getString(R.string.please_enable_internet))
                .build()
                .show(this)
            return
        }
        if (!(MySharPrefrance.getStoreValus(
                10000001,
                Constents.IS_PURCHESED,
                this
            ) as Boolean)
        ) {
            if ((MySharPrefrance.getStoreValus(
                    10000002,
                    Constents.REWARD,
                    this
                ) as Int) == 0
            ) {
                MyDialog.Builder()
                    .setTitle(getString(R.string.usage))
                    .setDescription(getString(R.string.ear_rewar_pont))
                    .setListener(object : MyDialog.DialogOnClickListener {
                        override fun onClick() {
                            AdsUtils.showRewardVedio(this@MainActivity)
                        }
                    })
                    .build().show(this)
                return
            }
        } else {
            binding.tvHeader.text = getString(R.string.home)
        }
        if (!(MySharPrefrance.getStoreValus(
                10000001,
                Constents.IS_PURCHESED,
                this
            ) as Boolean)
        ) {
            if ((MySharPrefrance.getStoreValus(
                    10000002,
                    Constents.REWARD,
                    this
                ) as Int) == 0
            ) {
                // Shows an alert asking for more reward points and stops before the source sheet
                // opens.
                DialogUtils.callDailog(
                    this,
                    getString(R.string.alert),
                    getString(R.string.please_add_more_rewar_point)
                )
                return
            }
        }
        // The three labels become the bottom-sheet entries. picImage compares the clicked position
        // with Constents.CAMERA and Constents.GALLERY, and any other position takes the PDF path.
        val list = ArrayList<String>()
        list.add(getString(R.string.camera))
        list.add(getString(R.string.gallery))
        list.add(getString(R.string.pdf))
        Utils.showBottomSheetImage(
            this,
            list,
            object : OnBottomSheetItemClickListener {
                override fun onBottomSheetItemClick(position: Int, type: Int) {
                    // The sheet is dismissed before picImage so it is gone when a permission
                    // prompt or another activity appears.
                    Utils.dimiss()
                    picImage(position)
                }
            },
            Constents.CANERA_IMAGE
        )
    }

    /**
     * The positive button plays a reward video, which ends in afterRewardAdCompleted through the
     * callback set in listener. The negative button does nothing beyond closing.
     */
    private fun callRewardDialog() {
        MyDialog.Builder()
            .setTitle(getString(R.string.rewards))
            .setDescription(getString(R.string.reward_ads_dialog_message))
            .setListener(object : MyDialog.DialogOnClickListener {
                override fun onClick() {
                    AdsUtils.showRewardVedio(this@MainActivity)
                }
            })
            .setNagativeListener(object : MyDialog.DialogOnClickListenerNagative {
                override fun onClickNagative() {
                }
            })
            .build()
            .show(this)
    }

    /**
     * Matches the clicked item by comparing its string form with the localized dial_number and
     * email titles, then opens the phone or email screen. Any other item is still reported as
     * handled by returning true.
     */
    private fun showPopUp() {
        val menu = PopupMenu(this, binding.menuH)
        menu.menuInflater.inflate(R.menu.home_menu, menu.menu)
        menu.setOnMenuItemClickListener { item: MenuItem ->
            if (item.toString() == getString(R.string.dial_number))
                startActivity(Intent(this, PhoneActivity::class.java))
            if (item.toString() == getString(R.string.email))
                startActivity(Intent(this, EmailsActivity::class.java))
            true
        }
        menu.show()
    }

    /**
     * Purchased users get the plain home title and the reward drawer entries are hidden. Everyone
     * else sees the home title, two spaces, the reward label and the stored count, for example the
     * count 3 appended directly after the label.
     */
    private fun setHeader() {
        if ((MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, this) as Boolean)) {
            binding.tvHeader.text = getString(R.string.home)
            hideUi()
            return
        }
        val count = MySharPrefrance.getStoreValus(10000002, Constents.REWARD, this)
        binding.tvHeader.text =
            getString(R.string.home) + "  " + getString(R.string.rewar_point) + count
    }

    /**
     * Hides the reward and buy-points drawer entries, which only matter to unpurchased users.
     * Nothing in this class makes them visible again.
     */
    private fun hideUi() {
        binding.drawerNavigation.tvReward.visibility = View.GONE
        binding.drawerNavigation.tvBuyPoints.visibility = View.GONE
    }

    /**
     * Toggles the start drawer: closes it if open, otherwise opens it.
     */
    private fun drower() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Starts one of three sources: camera capture, the SampleActivity picker, or a PDF chooser. If
     * a required permission is missing, it returns, and onRequestPermissionsResult resumes the
     * same source.
     */
    private fun picImage(position: Int) {
        if (position == Constents.CAMERA) {
            // Below API 29 the camera path also needs WRITE_EXTERNAL_STORAGE, so two permissions
            // are checked. From API 29 only CAMERA is checked. onRequestPermissionsResult tells
            // these apart by grantResults size, 2 versus 1.
            if (Build.VERSION.SDK_INT < 29) {
                if (!PermissionUitls.checkCameraPermission(
                        this,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        Constents.PERMISSION_CODE_CAMERA
                    )
                ) return
                getRealpituerFromCamera()
            } else {
                if (!PermissionUitls.checkCameraPermission(
                        this,
                        arrayOf(
                            Manifest.permission.CAMERA
                        ),
                        Constents.PERMISSION_CODE_CAMERA
                    )
                ) return
                getRealpituerFromCamera()
            }
        } else if (position == Constents.GALLERY) {
            if (Build.VERSION.SDK_INT < 29) {
                if (!PermissionUitls.checkGalleryPermission(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        Constents.PERMISSION_CODE_GALLERY
                    )
                ) return
            }
            // The overlay stays up while SampleActivity is open. It is cleared in the
            // UCrop.REQUEST_CROP branch.
            progress?.visibility = View.VISIBLE
            ralitvLayout?.visibility = View.VISIBLE
            // SampleActivity is started with UCrop.REQUEST_CROP, so its result takes the same
            // branch as a UCrop crop.
            startActivityForResult(Intent(this, SampleActivity::class.java), UCrop.REQUEST_CROP)
        } else {
            // Pdf selection
            if (!PermissionUitls.checkGalleryPermission(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Constents.PERMISSION_CODE_PDF
                )
            ) return
            // GET_CONTENT restricted to application/pdf. The chosen document's Uri comes back
            // under Constents.REQUEST_PDF.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "application/pdf"
            startActivityForResult(intent, Constents.REQUEST_PDF)
        }
    }

    /**
     * Creates the target file immediately and starts the capture intent one second later on the
     * main looper. The result arrives as CAMERA_REQUEST and is read from currentPhotoPath. The
     * return value is false on every path.
     */
    private fun getRealpituerFromCamera(): Boolean {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        takePictureIntent.resolveActivity(packageManager) ?: return false
        // Create the File where the photo should go
        var photoFile: File? = null
        // An IOException leaves photoFile null. The delayed block then starts nothing, and no
        // message is shown.
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            // Error occurred while creating the File
        }
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for this package. The camera
                // app writes the full-size image into this content Uri, which is passed as
                // EXTRA_OUTPUT.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.quasavan.imagetextreader.fileprovider",
                    photoFile
                )
                takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, CAMERA_REQUEST)
            }
        }, 1000)
        return false
    }

    /**
     * createTempFile inserts a random part between the JPEG_ timestamp prefix and .jpg, so two
     * captures in the same second still get distinct files. If getExternalFilesDir returns null,
     * createTempFile falls back to the default temporary directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            "JPEG_${timeStamp}_",  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.absolutePath
        return image
    }

    /**
     * Routes four results: a camera capture into UCrop, a gallery Uri into the system crop, a
     * UCrop or SampleActivity result into a text request, and a PDF pick into background decoding.
     * Every branch that shows the overlay either hands off to createRequest or hides the overlay
     * again on its own error path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful capture proceeds. A cancelled capture needs no cleanup here, because
        // the camera path never showed the overlay.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            binding.progressBar.visibility = View.VISIBLE
            binding.rtLayout.visibility = View.VISIBLE
            // currentPhotoPath is set only by createImageFile and is not saved in instance state.
            // If the activity is recreated while the camera app is open, it stays unset, and this
            // check avoids UninitializedPropertyAccessException and takes the overlay down again.
            if (!::currentPhotoPath.isInitialized) {
                progress?.visibility = View.GONE
                ralitvLayout?.visibility = View.GONE
                return
            }
            val imgFile = File(currentPhotoPath)
            val uri: Uri = Uri.fromFile(imgFile)
            // The captured file goes through the same UCrop flow as a shared image, so its cropped
            // result also arrives in the UCrop.REQUEST_CROP branch below.
            startCrop(uri)
        }
        if (requestCode == GALLERY_ACTIVITY_CODE) {
            if (resultCode == RESULT_OK) {
                // The picked image Uri goes to performCrop. Its result comes back under
                // RESULT_CROP.
                val imageUri = data!!.data
                performCrop(imageUri!!)
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // SampleActivity is started with UCrop.REQUEST_CROP too, the code uCrop.start uses.
            // Both flows therefore end up in this branch.
            try {
                // On UCrop.RESULT_ERROR, or when no Intent is returned, the progress overlay is
                // hidden and nothing is sent.
                if (resultCode == UCrop.RESULT_ERROR) {
                    progress?.visibility = View.GONE
                    ralitvLayout?.visibility = View.GONE
                } else {
                    if (data == null) {
                        progress?.visibility = View.GONE
                        ralitvLayout?.visibility = View.GONE
                        return
                    }
                    val resultUri = UCrop.getOutput(data)!!
                    // For crops started by startCrop, the output is a file Uri under cacheDir, so
                    // its path names the cropped file directly.
                    val uFile = File(resultUri.path)
                    if (uFile.exists()) {
                        val myBitmap =
                            BitmapFactory.decodeFile(uFile.absolutePath)
                        val base64encoded =
                            convertIntoBase64(myBitmap!!)
                        // From here the overlay stays up. createRequest hides it on a failed call,
                        // and textFound hides it after a successful one.
                        createRequest(base64encoded)
                    }
                }
            } catch (e: Exception) {
                // No output, or an output that does not decode: the overlay goes and the user is told.
                progress?.visibility = View.GONE
                ralitvLayout?.visibility = View.GONE
                MyDialog.Builder().setTitle(getString(R.string.error))
                    .setDescription(getString(R.string.strfile_error))
                    .build().show(this)
            }
        }
        // This branch runs for any result code. When data is null, getBitmpa returns null and
        // callCoroutine hides the overlay without a message.
        if (requestCode == Constents.REQUEST_PDF) {
            // callCoroutine returns right after launching its coroutines, so this catch only sees
            // errors raised while starting them. Decode errors are handled inside callCoroutine.
            try {
                progress?.visibility = View.VISIBLE
                ralitvLayout?.visibility = View.VISIBLE
                callCoroutine(data)
            } catch (e: Exception) {
                progress?.visibility = View.GONE
                ralitvLayout?.visibility = View.GONE
                MyDialog.Builder().setTitle(getString(R.string.error))
                    .setDescription(getString(R.string.message_encroted_file_can_not))
                    .build().show(this)
            }
        }
    }

    fun getImageUri(inContext: Context, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    /**
     * Returns the MediaStore DATA column of the first row for uri, or an empty string when the
     * query returns no cursor.
     */
    fun getRealPathFromURI(uri: Uri?): String {
        if (contentResolver != null) {
            val cursor = contentResolver.query(uri!!, null, null, null, null)
            if (cursor != null) {
                cursor.moveToFirst()
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                val path: String = cursor.getString(idx)
                cursor.close()
                return path
            }
        }
        return ""
    }

    /**
     * Decodes the PDF on Dispatchers.IO and sends the result from Dispatchers.Main. bm is written
     * inside d and read only after d.await(), so the main coroutine sees the value that was set.
     * An exception from getBitmpa comes out of d.await(): the overlay goes and the user is told.
     */
    private fun callCoroutine(data: Intent?) {
        // Shared between the two coroutines: it is set on the IO side and read on the main side
        // only after d has completed.
        var bm: Bitmap? = null
        val d = CoroutineScope(Dispatchers.IO).async {
            // The nested async runs in the IO coroutine's scope, so a failure in getBitmpa fails d
            // as well.
            val bms = async { getBitmpa(data = data) }
            bm = bms.await()
        }
        // This coroutine starts immediately on the main dispatcher and suspends at d.await() until
        // decoding has finished.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                d.await()
                try {
                    // A null bitmap, meaning no data came back, only removes the overlay. A bitmap
                    // goes through the same Base64 and request path as a cropped image.
                    if (bm != null) {
                        createRequest(convertIntoBase64(bm!!))
                    } else {
                        progress?.visibility = View.GONE
                        ralitvLayout?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
                progress?.visibility = View.GONE
                ralitvLayout?.visibility = View.GONE
                MyDialog.Builder().setTitle(getString(R.string.error))
                    .setDescription(getString(R.string.message_encroted_file_can_not))
                    .build().show(this@MainActivity)
                return@launch
            }
        }
    }

    /**
     * Takes the picked document Uri and passes it through FileUtil.from, then
     * ImageUtils.pdfToBitmap, then ImageUtils.combineImages, whose result must be non-null.
     * Returns null without doing any work when data is null.
     */
    private fun getBitmpa(data: Intent?): Bitmap? {
        if (data != null) {
            val file = FileUtil.from(this, data.data!!)
            val bitmapArray = ImageUtils.pdfToBitmap(file, this)
            return ImageUtils.combineImages(bitmapArray, this)!!
        }
        return null
    }

    /**
     * Compresses at JPEG quality 10 out of 100 and encodes with NO_WRAP, so the string has no line
     * breaks inside the JSON. Base64 produces 4 characters for every 3 bytes: a 30000-byte JPEG
     * becomes a 40000-character string.
     */
    fun convertIntoBase64(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream)
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        val encoded: String = Base64.encodeToString(byteArray, Base64.NO_WRAP)
        return encoded
    }

    /**
     * Builds {"image":{"content":<base64>},"features":[{"type":"TEXT_DETECTION"}]}, sends it
     * through annotateImage, and flattens the reply's page, block, paragraph, word and symbol
     * hierarchy into plain text for textFound.
     */
    fun createRequest(base64encoded: String) {
        try {
            // Create json request to cloud vision
            val request = JsonObject()
            // Add image to request
            val image = JsonObject()
            image.add("content", JsonPrimitive(base64encoded))
            request.add("image", image)
            // Add features to the request
            val feature = JsonObject()
            feature.add("type", JsonPrimitive("TEXT_DETECTION"))
            val features = JsonArray().apply { add(feature) }
            request.add("features", features)

            // Listeners added without an executor run on the main thread, so the views can be
            // updated directly inside onComplete.
            annotateImage(request.toString())
                .addOnCompleteListener(object : OnCompleteListener<JsonElement> {
                    override fun onComplete(task: Task<JsonElement>) {
                        // On failure the overlay is hidden, no dialog is shown and no reward point
                        // is deducted, because textFound is not called.
                        if (!task.isSuccessful) {
                            progress?.visibility = View.GONE
                            ralitvLayout?.visibility = View.GONE
                            System.out.format("on fail:")
                            // Task failed with an exception
                        } else {
                            // Task completed successfully
                            var feat = ""
                            // The reply is an array whose first element holds
                            // fullTextAnnotation.pages. The path is read with safe calls, so any
                            // missing step leaves done null; Cloud Vision leaves fullTextAnnotation
                            // out when it finds no text, and then no page is walked.
                            val done = task.result?.asJsonArray?.get(0)?.asJsonObject
                                ?.get("fullTextAnnotation")?.asJsonObject?.get("pages")?.asJsonArray
                            // Each page's blocks are walked in order. Within a block, each
                            // paragraph adds one line, and each block adds an extra blank line
                            // after its paragraphs.
                            for (page in done ?: JsonArray()) {
                                val blocks =
                                    page.asJsonObject.get("blocks").asJsonArray
                                for (block in blocks.iterator()) {
                                    var blockText = ""
                                    val paragraphs =
                                        block.asJsonObject.get("paragraphs").asJsonArray
                                    for (paragraph in paragraphs) {
                                        var para = ""
                                        val words =
                                            paragraph.asJsonObject.get("words").asJsonArray
                                        for (word in words) {
                                            var symbols = ""
                                            // A word's symbols are joined with no separator. Each
                                            // symbol's text and confidence is also printed to
                                            // standard output.
                                            for (symbol in word.asJsonObject.get("symbols").asJsonArray) {
                                                var text = symbol.asJsonObject.get("text").asString
                                                symbols += text
                                                System.out.format(
                                                    "Symbol text: %s (confidence: %f)%n",
                                                    symbol.asJsonObject.get("text").asString,
                                                    symbol.asJsonObject.get("confidence").asFloat
                                                )
                                            }
                                            System.out.format(
                                                "Word text: %s (confidence: %f)%n%n",
                                                symbols,
                                                word.asJsonObject.get("confidence").asFloat
                                            )
                                            System.out.format("Word bounding box: %s%n", word.asJsonObject.get("boundingBox"))
                                            // Each word is followed by a space. Example: words
                                            // "Hi" and "there" give para "Hi there ", blockText
                                            // "Hi there \n", and feat "Hi there \n\n" for a
                                            // one-paragraph block.
                                            para = "${para}${symbols} "
                                        }
                                        System.out.format("%nParagraph: %n%s%n", para)
                                        System.out.format("Paragraph bounding box: %s%n", paragraph.asJsonObject.get("boundingBox"))
                                        System.out.format("Paragraph Confidence: %f%n", paragraph.asJsonObject.get("confidence").asFloat)
                                        blockText = "$blockText$para\n"
                                    }
                                    feat = "$feat$blockText\n"
                                }
                            }
                            // textFound is called even when feat is empty. It then shows the
                            // no-text toast and still hides the overlay.
                            textFound(feat)
                            System.out.format("%nComplete annotation:")
                        }
                    }
                })
        } catch (e: Exception) {
        }
    }

    /**
     * Calls the annotateImage callable with the JSON request as a string. The continuation
     * serialises the returned data back to JSON text with Gson and parses it into a JsonElement
     * tree that createRequest can walk.
     */
    private fun annotateImage(requestJson: String): Task<JsonElement> {
        functions = FirebaseFunctions.getInstance()
        return functions
            .getHttpsCallable("annotateImage")   // NB this MUST match your cloud function's name
            .call(requestJson)
            .continueWith { task ->
                // This continuation runs on either success or failure, but if the task
                // has failed then result will throw an Exception which will be
                // propagated down.
                val result = task.result?.data
                // Gson turns the callable's returned data into JSON text, and JsonParser rebuilds
                // it as Gson JSON types.
                JsonParser.parseString(Gson().toJson(result))
            }
    }

    /**
     * Every crop writes to the same cacheDir file, so each new crop overwrites the previous
     * output. Bottom controls are hidden and the crop frame can take any aspect ratio.
     */
    private fun startCrop(uri: Uri) {
        var destinationFileName: String = "hello"
        var uCrop: UCrop = UCrop.of(uri, Uri.fromFile(File(cacheDir, destinationFileName)))
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(true)
        uCrop.withOptions(options)
        uCrop.start(this)
    }

    /**
     * Resumes the flow that asked for permission, matched by request code. The camera code
     * requires every requested permission to be granted. The share, gallery and PDF codes continue
     * without reading grantResults.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constents.PERMISSION_CODE_CAMERA) {
            // On older APIs picImage requests two permissions, so both entries must be granted.
            // The single-entry check below covers API 29 and later, where only CAMERA is
            // requested. The two sizes cannot both match.
            if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getRealpituerFromCamera()
            }
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getRealpituerFromCamera()
            }
        }
        if (requestCode == Constents.PERMISSION_CODE_SHARE) {
            shareImageWork()
        }
        if (requestCode == Constents.PERMISSION_CODE_GALLERY) {
            // Repeats the gallery start from picImage but does not show the progress overlay
            // first.
            startActivityForResult(Intent(this, SampleActivity::class.java), UCrop.REQUEST_CROP)
        }
        if (requestCode == Constents.PERMISSION_CODE_PDF) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "application/pdf"
            startActivityForResult(intent, Constents.REQUEST_PDF)
        }
    }

    /**
     * Shows the recognized text, hands it to App, hides the overlay and charges the scan. One
     * reward point is removed and ML_VISION_COUNT goes up by one, but only when the text is
     * non-empty and points remain.
     */
    private fun textFound(s: String) {
        binding.tvScanText.setText(s)
        if (s.trim().equals(""))
            Toast.makeText(this, getString(R.string.no_text_found_in_photo), Toast.LENGTH_LONG)
                .show()
        (application as App).setScnnedText(binding.tvScanText.text.toString())
        progress?.visibility = View.GONE
        ralitvLayout?.visibility = View.GONE
        var count: Int = MySharPrefrance.getStoreValus(
            10000002,
            Constents.REWARD,
            this
        ) as Int
        // Example: with 3 points and ML_VISION_COUNT at 4, a non-empty result stores 2 points and
        // a count of 5. An empty result or 0 points changes neither value.
        if (!s.trim().equals("")) {
            if (count > 0) {
                MySharPrefrance.setValueInPrefranseStroe(
                    count - 1,
                    10000002,
                    this,
                    Constents.REWARD
                )
                // count is reused here for ML_VISION_COUNT, so from this line on it no longer
                // holds the reward total.
                count = MySharPrefrance.getStoreValus(
                    MySharPrefrance.TYPE_INTEGER,
                    Constents.ML_VISION_COUNT,
                    this
                ) as Int
                MySharPrefrance.setValueInPrefranseStroe(
                    count + 1,
                    MySharPrefrance.TYPE_INTEGER,
                    this,
                    Constents.ML_VISION_COUNT
                )
            }
        }
        // Purchased users keep their header unchanged; everyone else sees the reduced point total.
        if (!(MySharPrefrance.getStoreValus(
                10000001,
                Constents.IS_PURCHESED,
                this
            ) as Boolean)
        ) {
            setHeader()
        }
    }

    /**
     * Reloads a reward ad and re-reads the header each time the screen returns, so points or
     * purchases changed in other screens show up. The saved font size is also reapplied to the
     * text view.
     */
    override fun onResume() {
        super.onResume()
        AdsUtils.loadRewardAds(this)
        setHeader()
        Utils.setFontSize(binding.tvScanText, this@MainActivity)
    }

    private fun initializeAdds() {
        if (!(MySharPrefrance.getStoreValus(10000001, Constents.IS_PURCHESED, this) as Boolean)) {
        }
    }

    /**
     * Back opens an exit dialog instead of closing at once. Only the onClickTextFile callback
     * finishes the activity; the other two buttons only close the dialog.
     */
    override fun onBackPressed() {
        FeedBackDialog.Builder()
            .setTitle(getString(R.string.do_you_want_exit))
            .setDescription("")
            .setListener(object : FeedBackDialog.DialogOnClickListener {
                override fun onClickTextFile() {
                    finish()
                }

                override fun onClick() {
                }

                override fun onClickNagative() {
                }
            })
            .build()
            .show(this)
    }

    /**
     * Asks the system crop action for a 1:1, 128×128 crop of picUri with the data returned in the
     * result, under request code RESULT_CROP. If no activity accepts the intent, the exception is
     * caught and a toast is shown instead.
     */
    private fun performCrop(picUri: Uri) {
        try {
            //Start Crop Activity
            val cropIntent = Intent("com.android.camera.action.CROP")
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*")
            // set crop properties
            cropIntent.putExtra("crop", true)
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1)
            cropIntent.putExtra("aspectY", 1)
            // indicate output X and Y
            cropIntent.putExtra("outputX", 128)
            cropIntent.putExtra("outputY", 128)
            // retrieve data on return
            cropIntent.putExtra("return-data", true)
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, RESULT_CROP)
        } catch (anfe: Exception) {
            // display an error message
            val errorMessage = "your device doesn't support the crop action!"
            Toast.makeText(this@MainActivity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {

    }
}
