package com.velroria.gtb.utils;

/** Disk cache placeholder: only referenced as a field type (BitmapCache), no members are called. */
public final class DiskLruCache {
}
