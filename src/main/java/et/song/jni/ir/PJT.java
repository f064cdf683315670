/*
 * Projector IR table access: each method forwards to an ETIR native and passes ET_IR_PJT as the
 * category, except learning, which needs none.
 */
package et.song.jni.ir;

public final class PJT implements IR
{ @Override
   public byte[] FindType(int table,int type) throws Exception {
       // FindType, FindBrand and Search all call SearchKeyData with the same arguments, so for
       // equal ints they return the same data.
       return ETIR.SearchKeyData(ETIR.ET_IR_PJT,table, type);
   }
    @Override
    public byte[] FindBrand(int table, int brand) throws Exception {
        return ETIR.SearchKeyData(ETIR.ET_IR_PJT,table, brand);
    }

    @Override
    public byte[] Search(int table, int key) throws Exception {
        return ETIR.SearchKeyData(ETIR.ET_IR_PJT, table, key);
    }

    @Override
    public byte[] GetStudyData(byte[] buffer, int len) {
        // Learning does not depend on the category, so buffer and len go to StudyKeyCode
        // unchanged.
        return ETIR.StudyKeyCode(buffer, len);
    }

    @Override
    public int[] GetBrandArray(int table)
    {
        return ETIR.GetBrandArray(ETIR.ET_IR_PJT, table);
    }
    @Override
    public int[] GetTypeArray(int table)
    {
        return ETIR.GetTypeArray(ETIR.ET_IR_PJT, table);
    }
    @Override
    public int GetTypeCount(int table)
    {
        return ETIR.GetTypeCount(ETIR.ET_IR_PJT, table);
    }
    @Override
    public int GetBrandCount(int table)
    {
        return ETIR.GetBrandCount(ETIR.ET_IR_PJT, table);
    }
    @Override
    public int GetTableCount()
    {
        return ETIR.GetTableCount(ETIR.ET_IR_PJT);
    }
}
