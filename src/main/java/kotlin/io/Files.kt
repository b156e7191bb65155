package kotlin.io

import java.io.File

// 파일 트리 순회 API 래핑.
fun File.I1IlI1Ill11(): FileTreeWalk = walkTopDown()

fun File.l1IIIIlllIII(): File = resolve("image_cache")

/**
 * Replaces any existing target; throws if this file does not exist.
 */
fun File.l1ll11lI1Il(target: File): File = copyTo(target, overwrite = true)
