package com.quasavan.imagetextreader.speech

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Interceptor
import org.robolectric.internal.bytecode.MethodRef
import org.robolectric.internal.bytecode.MethodSignature
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.Function
import java.io.File
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Runs the main looper until cond holds; worker threads (HTTP, IO, AsyncTask, Rx io()) run meanwhile. */
fun waitUntil(cond: () -> Boolean) {
    val deadline = System.nanoTime() + 20_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.nanoTime() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}

/** Every MediaPlayer the app makes, each taking any data source as 3 s of audio. */
fun trackPlayers(): MutableList<MediaPlayer> {
    val players = mutableListOf<MediaPlayer>()
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
    return players
}

/** The device's MediaStore part: makes the file at RELATIVE_PATH/DISPLAY_NAME under external storage. */
class TestMediaStore : ContentProvider() {
    private val files = mutableListOf<File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val dir = File(Environment.getExternalStorageDirectory(), values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        dir.mkdirs()
        files.add(File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
        return ContentUris.withAppendedId(uri, files.size - 1L)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt()], ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        fun register() = Robolectric.setupContentProvider(TestMediaStore::class.java, "media")
    }
}

/**
 * Robolectric runner whose instrumented classes call [ExitInterceptor] instead of System.exit, so a
 * screen that ends the process by design leaves the test JVM running. The status lands in the
 * system property "test.exitStatus".
 */
class ExitTrappingRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun findInterceptors(): Collection<Interceptor> = super.findInterceptors() + ExitInterceptor()
}

class ExitInterceptor : Interceptor(MethodRef(System::class.java, "exit")) {
    override fun handle(methodSignature: MethodSignature) =
        Function<Any?, Any?> { _, _, params -> exit(params[0] as Int); null }

    override fun getMethodHandle(methodName: String, type: MethodType): MethodHandle =
        MethodHandles.lookup().findStatic(ExitInterceptor::class.java, "exit", MethodType.methodType(Void.TYPE, Int::class.java))

    companion object {
        @JvmStatic
        fun exit(status: Int) {
            System.setProperty("test.exitStatus", status.toString())
        }
    }
}
