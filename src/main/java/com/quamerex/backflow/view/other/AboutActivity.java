/*
 * Sets up the form screen with the about layout and title, then shows AppConfig.versionName after
 * a "v"; only the title bar's back button is clickable.
 */
package com.quamerex.backflow.view.other;

import android.os.Bundle;

import com.quamerex.backflow.R;
import com.quamerex.backflow.view.FormActivity;

import unnamed.AppConfig;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends FormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.about, "关于我们");
		viewFinder.id(R.id.about_ver).text("v" + AppConfig.versionName);
	}
}
