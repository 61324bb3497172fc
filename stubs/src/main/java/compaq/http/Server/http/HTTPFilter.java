/*
 * Stand-in for the filter type of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.HTTPFilter): what runs around the resources (see ResourceFilter).
 */
package compaq.http.Server.http;

public interface HTTPFilter
{
}
