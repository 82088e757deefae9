/*
 * Shows a PDF certificate from the file path in the "filename" extra and lets the user send it by
 * email. The send action opens a chooser with "matname" as the subject and the file attached. The
 * back arrow closes the screen, and a load error shows a toast and closes it too.
 */
package com.torridor.quiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class ViewCertificateActivity extends BaseActivity
{
    PDFView pdfViewer;
    ImageView back;
    private ImageView mailImgView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewcertificate_activity);

        back = (ImageView) findViewById(R.id.back);
        mailImgView = (ImageView) findViewById(R.id.mailImgView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pdfViewer = (PDFView) findViewById(R.id.pdfview);
        System.out.println("====getIntent()======filename==="+getIntent().getStringExtra("filename"));

        mailImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                intent.putExtra(Intent.EXTRA_SUBJECT,getIntent().getStringExtra("matname"));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                Environment.getExternalStorageDirectory();
                // Sending stops silently if the file is missing or cannot be read.
                File root = new File(getIntent().getStringExtra("filename"));
                if (!root.exists() || !root.canRead()) {
                return;
                }
                // The attachment is a file Uri built from the same path the viewer loads.
                Uri uri = Uri.fromFile(root);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(intent, "Pick an Email provider"));
            }
        });
        try {
            // Opens on page 0, scrolls vertically, and allows double-tap zoom.
            pdfViewer.fromFile(new File(getIntent().getStringExtra("filename")))
                    .defaultPage(0)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            if (page > pageCount) {
                                pdfViewer.enableSwipe(false);
                            }

                        }
                    })
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // A load failure tells the user and closes the screen rather than
                            // leaving the viewer blank.
                            Toast.makeText(ViewCertificateActivity.this,"Error in Opening the Certificate! Please try again.",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    })
                    .load();
        }catch (Exception e)
        {}
    }

   }
