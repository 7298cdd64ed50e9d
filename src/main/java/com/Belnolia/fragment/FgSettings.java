/*
 * Shows and edits the options held in Config.optionInfos: screen count, fluency, talk mode and the
 * PTZ step. Once write storage permission is granted, the options are read from
 * Config.SETTING_PATH and the radio buttons and step text are set from them. Each radio change or
 * step choice then updates one field and writes the whole options object back to that file. Radio
 * listeners are attached in findView before the permission result, so the setChecked calls made
 * while loading also reach onCheckedChanged and rewrite the file.
 */
package com.Belnolia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.ComelitView100.R;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.Show;
import com.Belnolia.permission.PermissionCallback;
import com.Belnolia.permission.PermissonUtils;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.utils.Utils;

@SuppressLint("SdCardPath")
public class FgSettings extends Fragment implements
        OnCheckedChangeListener, View.OnClickListener {

    private ImageButton btnMenu;
    private SlidingMenu sm;
    private View view;
    /**
     * Shows the PTZ step as 1 to 10, one more than the stored ptzLength.
     */
    public TextView tvPtzStep;

    /**
     * Reset on every onCreateView; onClick uses it to build the step dialog.
     */
    Context con;

    public SlidingMenu getSm() {
        return sm;
    }

    public void setSm(SlidingMenu sm) {
        this.sm = sm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept, so findView and the permission request run only on the first
        // call.
        if (view == null) {
            view = inflater.inflate(R.layout.fg_setting, container, false);
            findView();
        }
        con = getActivity();
        // A kept view may still sit in an earlier container and is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private RadioButton rbScreen1, rbScreen4, rbReal, rbSmooth, rbTalk1, rbTalk2;
    RadioGroup rgScreen, rgFluency, rgTalk;

    private void findView() {
        tvPtzStep = (TextView) view.findViewById(R.id.tv_step);
        rbScreen1 = (RadioButton) view.findViewById(R.id.rg_1);
        rbScreen4 = (RadioButton) view.findViewById(R.id.rg_2);
        rbReal = (RadioButton) view.findViewById(R.id.rg_real);
        rbSmooth = (RadioButton) view.findViewById(R.id.rg_smooth);
        rbTalk1 = (RadioButton) view.findViewById(R.id.rg_talk1);
        rbTalk2 = (RadioButton) view.findViewById(R.id.rg_talk2);
        rgScreen = (RadioGroup) view.findViewById(R.id.rg_screen);
        rgFluency = (RadioGroup) view.findViewById(R.id.rg_fluency);
        // Attached before the saved options load, so the checks made in the permission callback
        // are also handled by onCheckedChanged.
        rgScreen.setOnCheckedChangeListener(this);
        rgFluency.setOnCheckedChangeListener(this);
        rgTalk = (RadioGroup) view.findViewById(R.id.rg_talk);
        rgTalk.setOnCheckedChangeListener(this);

        btnMenu = (ImageButton) view.findViewById(R.id.menu_btn);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sm != null) {
                    sm.showMenu();
                }
            }
        });
        /////////图库获取读写权限///////////////////
        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void PermissionResult(boolean isGranted) {
                if (isGranted) {
                    // Replaces the shared options with those read from the file; onCheckedChanged
                    // and the step dialog then change this object.
                    Config.optionInfos = Utils.readOption(Config.SETTING_PATH);  //在配置中查看配置文件

                    // Fluency 0 checks the real-time button; any other value checks the smooth
                    // one.
                    if (Config.optionInfos.fluency == 0) {
                        rbReal.setChecked(true);
                    } else {
                        rbSmooth.setChecked(true);
                    }

                    // ptzLength is stored from 0 and shown from 1: a stored 2 shows as 3.
                    tvPtzStep.setText(String.valueOf(Config.optionInfos.ptzLength + 1));

                    // Only 1 checks the one-screen button; any other value, such as 4, checks the
                    // four-screen one.
                    if (Config.optionInfos.muti_screen == 1) {
                        rbScreen1.setChecked(true);
                    } else {
                        rbScreen4.setChecked(true);
                    }

                    // Only 1 checks the second talk button; any other value checks the first.
                    if (Config.optionInfos.isDoubletalk == 1) {
                        rbTalk2.setChecked(true);
                    } else {
                        rbTalk1.setChecked(true);
                    }

                    rgScreen.setOnCheckedChangeListener(FgSettings.this);
                    rgFluency.setOnCheckedChangeListener(FgSettings.this);
                    rgTalk.setOnCheckedChangeListener(FgSettings.this);
                    // The step row opens the chooser only after permission has been granted and
                    // the options are loaded.
                    view.findViewById(R.id.ll_ptzStep).setOnClickListener(FgSettings.this);

                } else {
                    Show.toast(getActivity(), R.string.permission_write);
                }
            }


        };
        PermissonUtils.getInstance().requestPermissions(getActivity(), permissionCallback, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Returns the app's versionName, or an empty string if the package lookup throws;
     * concatenating a null versionName gives the text "null".
     */
    String getVersionName(Context context) {
        // 获取packagemanager的实例
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return "" + version;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rg_1) {
            Config.optionInfos.muti_screen = 1;
        } else if (checkedId == R.id.rg_2) {
            Config.optionInfos.muti_screen = 4;
        } else if (checkedId == R.id.rg_real) {
            Config.optionInfos.fluency = 0;
        } else if (checkedId == R.id.rg_smooth) {
            Config.optionInfos.fluency = 1;
        } else if (checkedId == R.id.rg_talk1) {
            Config.optionInfos.isDoubletalk = 0;
        } else if (checkedId == R.id.rg_talk2) {
            Config.optionInfos.isDoubletalk = 1;
        }
        // Writes the whole options object after every change, including those caused by setChecked
        // during loading.
        Utils.writeOption(Config.optionInfos, Config.SETTING_PATH);
    }

    @Override
    public void onClick(View v) {
        // Ten labels, 1 to 10; the preselected index is ptzLength, so the chosen index is stored
        // as is, and picking 5 stores 4.
        String[] items = new String[10];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(i + 1);
        }
        new AlertDialog.Builder(con)
                .setSingleChoiceItems(items, Config.optionInfos.ptzLength, new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {
                        Config.optionInfos.ptzLength = which;
                        tvPtzStep.setText(String.valueOf(Config.optionInfos.ptzLength + 1));
                        // The saved fluency stays the one that the radio buttons show.
                        Config.optionInfos.fluency = rbReal.isChecked() ? 0 : 1;
                        Utils.writeOption(Config.optionInfos, Config.SETTING_PATH);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.negative, null).show();
    }

}
