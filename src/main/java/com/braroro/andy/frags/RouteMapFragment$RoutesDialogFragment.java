package com.braroro.andy.frags;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braroro.andy.R;

public class RouteMapFragment$RoutesDialogFragment extends DialogFragment {
    /**
     * The owning fragment supplies the adapter, route names and selected stop; selectedStop must
     * be set before the dialog is created.
     */
    final RouteMapFragment owner;

    RouteMapFragment$RoutesDialogFragment(RouteMapFragment aOwner){
        owner = aOwner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View v = (View) getActivity().getLayoutInflater().inflate(R.layout.route_map_dlg, null);

        ListView routesAdapterView = (ListView) v.findViewById(R.id.routesLv);
        routesAdapterView.setAdapter(owner.routesAdapter);
        routesAdapterView.setOnItemClickListener(new RoutesDialogItemClickListener(this));

        TextView tv =  ((TextView)v.findViewById(R.id.dlgTitleTv))   ;
        tv.setText(owner.routeNames.size() + " route(s) thru " + owner.selectedStop.name);

        Button okBtn = ((Button)v.findViewById(R.id.dlgOkBtn));
        okBtn.setOnClickListener(new RoutesDialogDismissListener(this));

        Drawable drawable = new ColorDrawable(Color.BLACK);
        // Alpha 190 of 255 gives a mostly opaque black background behind the list.
        drawable.setAlpha(190);
        dialog.getWindow().setBackgroundDrawable(drawable);
        dialog.getWindow().setContentView(v);

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.width = LayoutParams.WRAP_CONTENT;
        wmlp.height = LayoutParams.WRAP_CONTENT;
        // The dialog wraps its content and sits at the bottom centre; touching outside dismisses
        // it.
        wmlp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

}
