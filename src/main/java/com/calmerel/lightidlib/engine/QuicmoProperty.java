package com.calmerel.lightidlib.engine;

public final class QuicmoProperty {

/** 版本号*/public static final String VERSION = "VERSION";

/** QCM identity id for system init*/public final static String IDENTITY = "IDENTITY";

/** QCM license or ticket*/public static final String TOKEN = "TOKEN";

@Deprecated public static final String IDENTIFIES = "IDENTIFIES";

}
