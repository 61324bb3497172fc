/*
 * Stand-in for wbmguid, the Windows GUID library behind compaq.Discovery.GuidGenerator:
 * GenerateGuid returns 16 random bytes from the kernel as 32 upper-case hex digits.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/random.h>

JNIEXPORT jstring JNICALL Java_compaq_Discovery_GuidGenerator_GenerateGuid(JNIEnv *env, jobject self)
{
	unsigned char b[16];
	char hex[33];
	if (getrandom(b, sizeof(b), 0) != (ssize_t)sizeof(b))
		return NULL;
	for (int i = 0; i < 16; i++)
		sprintf(hex + 2 * i, "%02X", b[i]);
	return (*env)->NewStringUTF(env, hex);
}
