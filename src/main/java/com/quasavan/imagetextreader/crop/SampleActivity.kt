/*
 * Lets the user choose an image through a document picker and crop it with uCrop, with the crop
 * shaped by this screen's controls. onCreate wires the controls and sets their defaults, and the
 * Crop button starts the picker. onActivityResult passes the chosen image to startCrop. startCrop
 * reads every control at that moment into a UCrop request and launches it. onActivityResult is
 * called again when the crop ends, and it returns the crop's outcome. Apart from the binding, the
 * screen keeps no state of its own beyond the views' values.
 */
package com.quasavan.imagetextreader.crop

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.quasavan.imagetextreader.R
import com.quasavan.imagetextreader.databinding.IncludeSettingsBinding
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File

/**
 * The gallery screen: Crop picks an image, crops it with uCrop using the options set on this
 * screen, and hands uCrop's result back to the caller (MainActivity, request 69) as it came.
 */
class SampleActivity : AppCompatActivity() {
    private lateinit var binding: IncludeSettingsBinding
    /**
     * This is the picker's request code, which onActivityResult tells apart from
     * UCrop.REQUEST_CROP.
     */
    private val REQUEST_SELECT_PICTURE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IncludeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonCrop.setOnClickListener {
            pickFromGallery()
        }
        // Dynamic is checked by default, so uCrop is given no aspect ratio unless the user chooses
        // one.
        binding.radioGroupAspectRatio.check(R.id.radio_dynamic)
        // Typing a custom ratio clears the preset choice, so the typed ratio is used.
        val ratioWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                binding.radioGroupAspectRatio.clearCheck()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        binding.editTextRatioX.addTextChangedListener(ratioWatcher)
        binding.editTextRatioY.addTextChangedListener(ratioWatcher)
        // The listener is registered before the initial check below, so that check already runs
        // it. The quality bar is enabled only while JPEG is selected.
        binding.radioGroupCompressionSettings.setOnCheckedChangeListener { _, checkedId ->
            binding.seekbarQuality.isEnabled = checkedId == R.id.radio_jpeg
        }
        binding.radioGroupCompressionSettings.check(R.id.radio_jpeg)
        binding.seekbarQuality.progress = UCropActivity.DEFAULT_COMPRESS_QUALITY
        binding.textViewQuality.text = getString(R.string.format_quality, binding.seekbarQuality.progress)
        binding.seekbarQuality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.textViewQuality.text = getString(R.string.format_quality, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_SELECT_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result with no URI, does nothing and leaves the screen open.
        if (requestCode == REQUEST_SELECT_PICTURE && resultCode == RESULT_OK && data?.data != null) {
            startCrop(data.data!!)
        } else if (requestCode == UCrop.REQUEST_CROP && (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR)) {
            setResult(resultCode, data)
            finish()
        }
    }

    private fun startCrop(uri: Uri) {
        val png = binding.radioGroupCompressionSettings.checkedRadioButtonId == R.id.radio_png
        // The output always goes to one fixed file name per format in cacheDir, so each crop
        // overwrites the previous one of the same format.
        val destination = Uri.fromFile(File(cacheDir, if (png) "SampleCropImage.png" else "SampleCropImage.jpg"))
        var uCrop = UCrop.of(uri, destination)
        when (binding.radioGroupAspectRatio.checkedRadioButtonId) {
            R.id.radio_origin -> uCrop = uCrop.useSourceImageAspectRatio()
            R.id.radio_square -> uCrop = uCrop.withAspectRatio(1f, 1f)
            // Dynamic adds no aspect ratio to the request.
            R.id.radio_dynamic -> {
            }
            else -> {
                // This branch runs when no preset is checked, which is the state the ratio fields'
                // watcher leaves. For example, 16 and 9 give withAspectRatio(16f, 9f). Blank,
                // non-numeric, zero or negative input leaves the ratio unset.
                val ratioX = binding.editTextRatioX.text.toString().trim().toFloatOrNull()
                val ratioY = binding.editTextRatioY.text.toString().trim().toFloatOrNull()
                if (ratioX != null && ratioY != null && ratioX > 0 && ratioY > 0) {
                    uCrop = uCrop.withAspectRatio(ratioX, ratioY)
                }
            }
        }
        if (binding.checkboxMaxSize.isChecked) {
            val maxWidth = binding.editTextMaxWidth.text.toString().trim().toIntOrNull()
            val maxHeight = binding.editTextMaxHeight.text.toString().trim().toIntOrNull()
            // Both bounds must parse and be greater than UCrop.MIN_SIZE; otherwise no size limit
            // is set.
            if (maxWidth != null && maxHeight != null && maxWidth > UCrop.MIN_SIZE && maxHeight > UCrop.MIN_SIZE) {
                uCrop = uCrop.withMaxResultSize(maxWidth, maxHeight)
            }
        }
        val options = UCrop.Options()
        options.setCompressionFormat(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(binding.seekbarQuality.progress)
        options.setHideBottomControls(binding.checkboxHideBottomControls.isChecked)
        options.setFreeStyleCropEnabled(binding.checkboxFreestyleCrop.isChecked)
        uCrop.withOptions(options)
        uCrop.start(this)
    }
}
