/*
 * Stand-in for cicmp, the Windows ICMP library behind compaq.protocol.icmp.IcmpEcho: sendPing
 * sends ICMP echo requests to an IPv4 host, 1 + retryCount of them, each waiting up to timeout
 * seconds for the reply, and returns 0 when one is answered, 1 when none is, -1 when no ICMP
 * socket can be had. It uses an unprivileged ICMP datagram socket where
 * net.ipv4.ping_group_range allows one, else a raw socket (root or CAP_NET_RAW).
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/ip.h>
#include <netinet/ip_icmp.h>
#include <poll.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

static unsigned short checksum(const unsigned char *p, size_t len)
{
	unsigned long sum = 0;
	for (size_t i = 0; i + 1 < len; i += 2)
		sum += (p[i] << 8) | p[i + 1];
	if (len & 1)
		sum += p[len - 1] << 8;
	while (sum >> 16)
		sum = (sum & 0xffff) + (sum >> 16);
	return htons((unsigned short)~sum);
}

static long now_ms(void)
{
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return t.tv_sec * 1000L + t.tv_nsec / 1000000;
}

static unsigned short next_id;

JNIEXPORT jint JNICALL Java_compaq_protocol_icmp_IcmpEcho_sendPing(JNIEnv *env, jobject self,
	jstring jhost, jint retryCount, jint timeout)
{
	if (jhost == NULL)
		return 1;
	const char *host = (*env)->GetStringUTFChars(env, jhost, NULL);
	struct addrinfo hints = { 0 }, *ai = NULL;
	hints.ai_family = AF_INET;
	int found = getaddrinfo(host, NULL, &hints, &ai) == 0;
	(*env)->ReleaseStringUTFChars(env, jhost, host);
	if (!found)
		return 1;
	struct sockaddr_in to = *(struct sockaddr_in *)ai->ai_addr;
	freeaddrinfo(ai);

	int raw = 0;
	int fd = socket(AF_INET, SOCK_DGRAM, IPPROTO_ICMP);
	if (fd < 0) {
		fd = socket(AF_INET, SOCK_RAW, IPPROTO_ICMP);
		raw = 1;
	}
	if (fd < 0)
		return -1;

	/* A datagram socket gets its id from the kernel; a raw one must tell its replies apart. */
	unsigned short id = (unsigned short)(getpid() ^ __atomic_add_fetch(&next_id, 1, __ATOMIC_RELAXED));
	int result = 1;
	for (int attempt = 0; attempt <= (retryCount > 0 ? retryCount : 0) && result != 0; attempt++) {
		unsigned char packet[64] = { 0 };
		struct icmphdr *req = (struct icmphdr *)packet;
		req->type = ICMP_ECHO;
		req->un.echo.id = htons(id);
		req->un.echo.sequence = htons((unsigned short)attempt);
		memcpy(packet + sizeof(*req), "InsightXE echo", 14);
		req->checksum = checksum(packet, sizeof(packet));
		if (sendto(fd, packet, sizeof(packet), 0, (struct sockaddr *)&to, sizeof(to)) < 0)
			break;
		long deadline = now_ms() + (timeout > 0 ? timeout : 1) * 1000L;
		for (long left; result != 0 && (left = deadline - now_ms()) > 0;) {
			struct pollfd pfd = { fd, POLLIN, 0 };
			if (poll(&pfd, 1, (int)left) <= 0)
				break;
			unsigned char in[1500];
			struct sockaddr_in from;
			socklen_t fromLen = sizeof(from);
			ssize_t n = recvfrom(fd, in, sizeof(in), 0, (struct sockaddr *)&from, &fromLen);
			if (n <= 0 || from.sin_addr.s_addr != to.sin_addr.s_addr)
				continue;
			size_t skip = raw ? (size_t)((struct iphdr *)in)->ihl * 4 : 0;
			if ((size_t)n < skip + sizeof(struct icmphdr))
				continue;
			struct icmphdr *rep = (struct icmphdr *)(in + skip);
			if (rep->type == ICMP_ECHOREPLY && rep->un.echo.sequence == req->un.echo.sequence &&
				(!raw || rep->un.echo.id == req->un.echo.id))
				result = 0;
		}
	}
	close(fd);
	return result;
}
