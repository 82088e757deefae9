/*
 * Declares an empty final class with no fields or methods.
 */
package com.longtailvideo.jwplayer.ima;

final class EmptyMarker {
}
