/*
 * Shows an image and its text, passed as the "image" and "text" string extras of the launching
 * intent. The layout's two child views are found by hand, and a missing one stops creation with an
 * exception naming it.
 */
package com.quasavan.imagetextreader.history;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavan.imagetextreader.R;
import databinding.FullSizeImageBinding;

public final class FullSizeImageActivity extends AppCompatActivity {

    /**
     * Set only in onCreate, once both child views are found.
     */
    public FullSizeImageBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.full_size_image, null, false);
        // Resource ID reported if a required child view is missing
        int missingId = R.id.full_size_image;
        ImageView imageView = ViewBindings.findChildViewById(root, R.id.full_size_image);
        if (imageView != null) {
            // Updated before the second lookup so the error names whichever view was missing.
            missingId = R.id.full_size_text;
            TextView textView = ViewBindings.findChildViewById(root, R.id.full_size_text);
            if (textView != null) {
                // The layout root must be a ScrollView, or this cast throws.
                ScrollView scrollView = (ScrollView) root;
                binding = new FullSizeImageBinding(scrollView, imageView, textView);
                setContentView(scrollView);
                String image = getIntent().getStringExtra("image");
                String text = getIntent().getStringExtra("text");
                // Glide loads the image asynchronously, tied to this activity's lifecycle.
                Glide.with(this).load(image).into(binding.imageView);
                binding.textView.setText(text);
                return;
            }
        }
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
