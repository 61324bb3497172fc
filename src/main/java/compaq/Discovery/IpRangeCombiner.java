/*
 * Combines two IP address ranges held as IpRangeObj values, either merging an upper range into a
 * lower one or cutting a delete range out of a lower range. The mode is fixed at construction.
 * Inputs come from the three-argument constructor or the setters, and combine() must run after
 * ipLoRange is set. Its outcome is read back through the result getters and three flags. Results
 * are new IpRangeObj instances with their count and strings rebuilt, or the input objects passed
 * through unchanged when the ranges do not overlap.
 */
package compaq.Discovery;

/** 
*
* This class is used to calculate the resultant ip addressing produced by a given
* Ip address operator.  Ip address operators include Include and delete operators.
*
*/

public class IpRangeCombiner
{
    /**
     * True selects include mode, which merges ipLoRange with ipHiRange; false selects delete mode,
     * which removes ipDeleteRange from ipLoRange.
     */
    boolean bIncludeExcludeFlag;

    IpRangeObj  ipLoRange;
    IpRangeObj  ipHiRange;

    IpRangeObj  ipResultLoRange;
    IpRangeObj  ipResultHiRange;

    /**
     * Only the three-argument constructor sets this, so a delete-mode combiner built with the
     * one-argument constructor always passes its input through unchanged.
     */
    IpRangeObj  ipDeleteRange;

    /**
     * The first flag is set when the delete range lies wholly above the lower range, or when there
     * is no delete range. The second is set when the delete range overlaps and also runs past the
     * lower range's end. The third is set on any overlap.
     */
    boolean     bDeleteNoIntersectAndAbove;
    boolean     bDeleteIntersectAndAbove;
    boolean     bIpRangeInDeleteRange;


    public IpRangeCombiner(boolean bFlag)
    {
        bIncludeExcludeFlag = bFlag;

        bDeleteIntersectAndAbove = false;
        bDeleteNoIntersectAndAbove = false;
        bIpRangeInDeleteRange = false;

        ipLoRange = null;
        ipHiRange = null;

        ipResultLoRange = null;
        ipResultHiRange = null;

        ipDeleteRange = null;
    }


    /**
     * In delete mode the second argument becomes the delete range and ipHiRange is left null, so a
     * pass-through result has a null upper part.
     */
    public IpRangeCombiner(IpRangeObj ipLo, IpRangeObj ipHi, boolean bFlag)
    {
        bIncludeExcludeFlag = bFlag;
        bIncludeExcludeFlag = bFlag;
        bDeleteIntersectAndAbove = false;
        bIpRangeInDeleteRange = false;

        if(bIncludeExcludeFlag)
        {
            ipLoRange = ipLo;
            ipHiRange = ipHi;
            ipResultLoRange = null;
            ipResultHiRange = null;
            ipDeleteRange = null;
        }

        else
        {
            ipLoRange = ipLo;
            ipHiRange = null;
            ipResultLoRange = null;
            ipResultHiRange = null;
            ipDeleteRange = ipHi;
        }
    }


    public void setIpLoRange(IpRangeObj ipLo) { ipLoRange = ipLo; }

    public IpRangeObj getIpLoRange() { return ipLoRange; }


    public void setIpHiRange(IpRangeObj ipHi) { ipHiRange = ipHi; }

    public IpRangeObj getIpHiRange() { return ipHiRange; }

    public IpRangeObj getIpResultLoRange() { return ipResultLoRange; }

    public IpRangeObj getIpResultHiRange() { return ipResultHiRange; }

    public boolean getDeleteIntersectAndAbove() { return bDeleteIntersectAndAbove; }

    public boolean getDeleteNoIntersectAndAbove() { return bDeleteNoIntersectAndAbove; }

    public boolean getIpRangeInDeleteRange() { return bIpRangeInDeleteRange; }


    public void combine()
    {
        long    lHiStartAddress, lHiRange, lHiEndAddress, addressCount;
        long    lDeleteStartAddress, lDeleteRange, lDeleteEndAddress, deleteAddressCount;
        long    lIntersectLo, lIntersectHi;

        lHiStartAddress = lHiRange = lHiEndAddress = addressCount = 0;
        lDeleteStartAddress = lDeleteRange = lDeleteEndAddress = deleteAddressCount = 0;
        lIntersectLo = lIntersectHi = 0;


        // Ends are inclusive: a range starting at 100 with a count of 11 ends at 110.
        long lLoStartAddress = ipLoRange.getLoIp();
        long lLoRange = ipLoRange.getAddressCount();
        long lLoEndAddress = lLoStartAddress + lLoRange - 1;



        if(bIncludeExcludeFlag)
        {
            lHiStartAddress = ipHiRange.getLoIp();
            lHiRange = ipHiRange.getAddressCount();
            lHiEndAddress = lHiStartAddress + lHiRange - 1;
        }

        else
        {
            if(ipDeleteRange == null)
            {
                bDeleteNoIntersectAndAbove = true;
                ipResultLoRange = ipLoRange;
                ipResultHiRange = ipHiRange;
                return;
            }

            else
            {
                lDeleteStartAddress = ipDeleteRange.getLoIp();
                lDeleteRange = ipDeleteRange.getAddressCount();
                lDeleteEndAddress = lDeleteStartAddress + lDeleteRange - 1;

                // A single address deleted by the same single address returns early and leaves the
                // results untouched (null on a new combiner), meaning nothing survives; no flag is
                // set.
                if((lDeleteRange == 1) && (lLoRange == 1) &&
                    (lLoStartAddress == lDeleteStartAddress) &&
                    (lLoEndAddress == lDeleteEndAddress))
                        return;
            }
        }


        if(bIncludeExcludeFlag)
        {
            // The overlap test assumes the upper range starts at or above the lower start. For
            // example, 100-110 with 105-120 gives one result, 100-120 with count 21, and
            // ipResultHiRange stays null. Ranges 100-110 and 111-120 do not overlap, so adjacent
            // ranges are passed through as two separate ranges.
            if(lHiStartAddress <= lLoEndAddress)
            {
                ipResultLoRange = new IpRangeObj();

                ipResultLoRange.setLoIp(lLoStartAddress);

                if(lHiEndAddress > lLoEndAddress)
                {
                    ipResultLoRange.setHiIp(lHiEndAddress);
                }

                else
                {
                    ipResultLoRange.setHiIp(lLoEndAddress);
                }

                addressCount = ipResultLoRange.getHiIp() - ipResultLoRange.getLoIp() + 1;

                ipResultLoRange.setAddressCount(addressCount);

                ipResultLoRange.generateStringData();
            }

            else
            {
                ipResultLoRange = ipLoRange;
                ipResultHiRange = ipHiRange;
            }
        }

        else
        {
            // The overlap runs from the larger of the two starts to the smaller of the two ends;
            // it is empty when its high is below its low.
            if(lDeleteStartAddress > lLoStartAddress)
                lIntersectLo = lDeleteStartAddress;

            else
                lIntersectLo = lLoStartAddress;


            if(lDeleteEndAddress < lLoEndAddress)
                lIntersectHi = lDeleteEndAddress;

            else
                lIntersectHi = lLoEndAddress;


            if(lIntersectHi >= lIntersectLo)
            {
                bIpRangeInDeleteRange = true;

                if(lDeleteEndAddress > lLoEndAddress)
                    bDeleteIntersectAndAbove = true;
            }


            else if(lDeleteStartAddress > lLoEndAddress)
                bDeleteNoIntersectAndAbove = true;


            // The blocks below handle four cases: the overlap sits on the first address, sits on
            // the last address, starts inside, or ends inside. A delete range covering the whole
            // lower range, such as 100-110 minus 90-120, matches none of them and leaves both
            // results null.
            if(bIpRangeInDeleteRange)
            {
                IpRangeObj ipResultTmp;


                if((lIntersectLo == lLoStartAddress) && (lIntersectHi == lLoStartAddress))
                {
                    ipResultLoRange = new IpRangeObj();

                    ipResultLoRange.setLoIp(lLoStartAddress + 1);
                    ipResultLoRange.setHiIp(lLoEndAddress);

                    addressCount = ipResultLoRange.getHiIp() - ipResultLoRange.getLoIp() + 1;

                    // A one-address lower range such as 100-100 yields 101-100, which has count 0,
                    // so no range survives.
                    if(addressCount == 0)
                        ipResultLoRange = null;

                    else
                    {
                        ipResultLoRange.setAddressCount(addressCount);

                        ipResultLoRange.generateStringData();
                    }
                }


                if((lIntersectLo == lLoEndAddress) && (lIntersectHi == lLoEndAddress))
                {
                    ipResultLoRange = new IpRangeObj();

                    ipResultLoRange.setLoIp(lLoStartAddress);
                    ipResultLoRange.setHiIp(lLoEndAddress - 1);

                    addressCount = ipResultLoRange.getHiIp() - ipResultLoRange.getLoIp() + 1;

                    if(addressCount == 0)
                        ipResultLoRange = null;

                    else
                    {
                        ipResultLoRange.setAddressCount(addressCount);

                        ipResultLoRange.generateStringData();
                    }
                }


                // For example, 100-200 minus 150-160 keeps 100-149 here (count 50), and the next
                // block adds 161-200 (count 40) as the upper result.
                if((lIntersectLo > lLoStartAddress) && (lIntersectLo < lLoEndAddress))
                {
                    ipResultLoRange = new IpRangeObj();

                    ipResultLoRange.setLoIp(lLoStartAddress);
                    ipResultLoRange.setHiIp(lIntersectLo - 1);

                    addressCount = ipResultLoRange.getHiIp() - ipResultLoRange.getLoIp() + 1;

                    ipResultLoRange.setAddressCount(addressCount);

                    ipResultLoRange.generateStringData();
                }


                if((lIntersectHi > lLoStartAddress) && (lIntersectHi < lLoEndAddress))
                {
                    ipResultTmp = new IpRangeObj();

                    ipResultTmp.setLoIp(lIntersectHi + 1);
                    ipResultTmp.setHiIp(lLoEndAddress);

                    addressCount = ipResultTmp.getHiIp() - ipResultTmp.getLoIp() + 1;

                    ipResultTmp.setAddressCount(addressCount);

                    ipResultTmp.generateStringData();


                    // The upper remainder goes to the low slot when the overlap started at the
                    // lower range's first address; for example, 100-110 minus 100-105 leaves only
                    // 106-110.
                    if(ipResultLoRange == null)
                        ipResultLoRange = ipResultTmp;

                    else if(ipResultHiRange == null)
                        ipResultHiRange = ipResultTmp;

                    else
                        System.out.println("Warning on ip range combine too many ranges??");
                }
            }
            
            else
            {
                ipResultLoRange = ipLoRange;
                ipResultHiRange = ipHiRange;
            }
        }        
    }

}
