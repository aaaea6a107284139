package com.calnotix.dangjib.legacy.user;

import androidx.appcompat.app.AppCompatActivity;

public class EmailToMobileActivity extends AppCompatActivity {}
