/*
 * Stand-in for wbmsap, the Windows IPX SAP library behind compaq.protocol.ipx.IpxSapRequest. The
 * one IPX server it knows is the managed device's, on the loopback: a file server (SAP type 4)
 * named as this machine names 127.0.0.1 (up to the first '.', as IP discovery names the device
 * there), at network 00000177, node 000000000001, socket 0451, no hop away. (The program asks for
 * an IPX device's SNMP data at "<net>.<node>", and the C resolver reads "00000177.000000000001"
 * as 127.0.0.1, so those requests stay on the loopback too.) ipxdiag.c answers at its address.
 *
 * OpenSap: "0", open. SendIpxSap(service, timeout): for each server of that service type (hex),
 * the lines "Type=<type>", "Name[<length>]=<name>", "Net=<net>", "Node=<node>", "Sock=<socket>",
 * "Hop=<hops>"; "" when none is. CloseSap: nothing to close.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>

#define SAP_TYPE 4
#define NET "00000177"
#define NODE "000000000001"
#define SOCKET "0451"
#define HOPS 0

JNIEXPORT jstring JNICALL Java_compaq_protocol_ipx_IpxSapRequest_OpenSap(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "0");
}

JNIEXPORT jstring JNICALL Java_compaq_protocol_ipx_IpxSapRequest_SendIpxSap(JNIEnv *env, jobject self,
	jstring jservice, jstring jtimeout)
{
	long service = -1;
	if (jservice != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, jservice, NULL);
		service = strtol(s, NULL, 16);
		(*env)->ReleaseStringUTFChars(env, jservice, s);
	}
	char reply[512] = "";
	if (service == SAP_TYPE) {
		struct sockaddr_in a = { 0 };
		char name[256];
		a.sin_family = AF_INET;
		a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
		if (getnameinfo((struct sockaddr *)&a, sizeof(a), name, sizeof(name), NULL, 0, NI_NAMEREQD) != 0)
			strcpy(name, "127.0.0.1");
		else
			name[strcspn(name, ".")] = 0;
		snprintf(reply, sizeof(reply), "Type=%X\nName[%zu]=%s\nNet=%s\nNode=%s\nSock=%s\nHop=%d\n", SAP_TYPE,
			strlen(name), name, NET, NODE, SOCKET, HOPS);
	}
	return (*env)->NewStringUTF(env, reply);
}

JNIEXPORT void JNICALL Java_compaq_protocol_ipx_IpxSapRequest_CloseSap(JNIEnv *env, jobject self)
{
}
