/*
 * Stores bookmarked webcam ids as a JSON array of longs in one SharedPreferences string. Each call
 * reloads and parses the whole array, and toggling edits that copy and writes it back whole.
 */
package fr.valviren.domain.storage

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import fr.valviren.domain.BookmarkRepository

class SharedPrefsBookmarkRepository(
    private val preferences: SharedPreferences,
    moshi: Moshi
) : BookmarkRepository {

    private val bookmarkAdapter: JsonAdapter<Array<Long>> = moshi.adapter(Array<Long>::class.java)

    override suspend fun isBookmarked(bookmarkId: Long): Boolean =
        loadBookmarks().contains(bookmarkId)

    /**
     * Returns the new state: false after removing an existing id, true after adding a new one, so
     * this path never stores an id twice.
     */
    override suspend fun toggleBookmark(bookmarkId: Long): Boolean {
        val bookmarks = loadBookmarks()
        return when {
            bookmarks.contains(bookmarkId) -> {
                bookmarks.remove(bookmarkId)
                saveBookmarks(bookmarks)
                false
            }
            else -> {
                bookmarks.add(bookmarkId)
                saveBookmarks(bookmarks)
                true
            }
        }
    }

    // Falls back to an empty list when the stored JSON is missing or malformed.
    suspend fun loadBookmarks(): MutableList<Long> {
        val json = preferences.getString("jsonBookmarkIds", "[]")
        return try {
            // A JSON null literal parses to null; both that and a parsed array become a fresh
            // mutable list that toggleBookmark can edit.
            bookmarkAdapter.fromJson(json)?.toMutableList() ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    override suspend fun hasBookmarks(): Boolean = loadBookmarks().isNotEmpty()

    private fun saveBookmarks(bookmarks: List<Long>) {
        val editor = preferences.edit()
        editor.putString(
            "jsonBookmarkIds",
            bookmarkAdapter.toJson(bookmarks.toTypedArray())
        )
        // apply changes memory at once and writes to disk later, so the next load already sees the
        // change.
        editor.apply()
    }
}
