package cn.ixladex.qixiyuan.camera;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 美颜相机入口（我的页面的“美颜功能”，该入口未加入列表）。
 */
public class CameraActivity extends AppCompatActivity {
}
