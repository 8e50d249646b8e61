/*
 * Builds the connect string with DistributorClient.getServerConnectString from the base address.
 */
package synevio.clients;

public class DistributorClientShared extends BaseClientShared {
	
	public DistributorClientShared(String serverBaseAddress, XClientShared xClientShared)
	{	
		super(DistributorClient.getServerConnectString(serverBaseAddress, ""), xClientShared); 
	}
	
}
