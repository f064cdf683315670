/*
 * TV IR table access: every call is forwarded to an ETIR native with ET_IR_TV as the category,
 * except learning, which takes raw IR bytes only.
 */
package et.song.jni.ir;

public final class TV implements IR
{ @Override
   public byte[] FindType(int table,int type) throws Exception {
       // Like brand in FindBrand and key in Search, type goes to SearchKeyData as its key
       // argument, so the three methods are interchangeable.
       return ETIR.SearchKeyData(ETIR.ET_IR_TV,table, type);
   }
    @Override
    public byte[] FindBrand(int table, int brand) throws Exception {
        return ETIR.SearchKeyData(ETIR.ET_IR_TV,table, brand);
    }

    @Override
    public byte[] Search(int table, int key) throws Exception {
        return ETIR.SearchKeyData(ETIR.ET_IR_TV, table, key);
    }

    @Override
    public byte[] GetStudyData(byte[] ir, int num) {
        return ETIR.StudyKeyCode(ir, num);
    }

    @Override
    public int[] GetBrandArray(int table)
    {
        return ETIR.GetBrandArray(ETIR.ET_IR_TV, table);
    }
    @Override
    public int[] GetTypeArray(int tab)
    {
        return ETIR.GetTypeArray(ETIR.ET_IR_TV, tab);
    }
    @Override
    public int GetTypeCount(int tab)
    {
        return ETIR.GetTypeCount(ETIR.ET_IR_TV, tab);
    }
    @Override
    public int GetBrandCount(int table)
    {
        return ETIR.GetBrandCount(ETIR.ET_IR_TV, table);
    }
    @Override
    public int GetTableCount()
    {
        return ETIR.GetTableCount(ETIR.ET_IR_TV);
    }
}
