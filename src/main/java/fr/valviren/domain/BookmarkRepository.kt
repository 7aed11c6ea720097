/*
 * Contract for checking, detecting and toggling webcam bookmarks by id.
 */
package fr.valviren.domain

interface BookmarkRepository {
    suspend fun isBookmarked(webcamId: Long): Boolean
    suspend fun hasBookmarks(): Boolean
    suspend fun toggleBookmark(webcamId: Long): Boolean
}
