/*
 * Empty subclass of FileProvider, inheriting all its behaviour unchanged.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{
}
