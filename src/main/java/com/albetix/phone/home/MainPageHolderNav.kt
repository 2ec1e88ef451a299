package com.albetix.phone.home

/**
 * The routes that own a page in MainActivity's pager (the rest are opened as screens).
 */
internal val mainPageHolderNav by lazy(MainPageHolderNavInitializer)
