package com.welsanor.math7;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The About box that MainActivity lays over the home screen.
 */
public class MainFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// False because the fragment manager adds the returned view to the container itself; the
		// container only supplies layout params.
		return inflater.inflate(R.layout.about_fragment, container, false);
	}
}
