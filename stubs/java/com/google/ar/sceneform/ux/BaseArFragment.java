// Stand-in for Sceneform UX's BaseArFragment (no camera, no permission or install flow): its view is an ArSceneView.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.ar.sceneform.ArSceneView;

public abstract class BaseArFragment extends Fragment {
    private ArSceneView arSceneView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This gives a plain ArSceneView; Sceneform's fragment also asks for camera permission and
        // starts an ARCore session.
        arSceneView = new ArSceneView(inflater.getContext());
        return arSceneView;
    }

    /** Null until onCreateView has run. */
    public ArSceneView getArSceneView() { return arSceneView; }

    @Override
    public void onResume() {
        super.onResume();
        if (arSceneView != null) arSceneView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (arSceneView != null) arSceneView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (arSceneView != null) arSceneView.destroy();
    }
}
