/*
 * Per-category access to IR code tables, where TV and PJT forward each method to the ETIR native
 * of the same purpose.
 */
package et.song.jni.ir;

public interface IR
{
    byte[] FindType(int table, int type) throws Exception; // 查找
    byte[] FindBrand(int table,int brand) throws Exception;

    byte[] Search(int table,int brand) throws Exception;

    byte[] GetStudyData(byte[] buffer, int len);

    int[] GetBrandArray(int table);

    int[] GetTypeArray(int table);

    int GetTypeCount(int table);

    int GetBrandCount(int table);

    int GetTableCount();
}
