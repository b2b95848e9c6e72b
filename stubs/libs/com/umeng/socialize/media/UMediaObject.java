/*
 * Stand-in for Umeng share's UMediaObject (not served by any registry): what setShareMedia takes.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
