package media.upstream;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

/**
 * readLength caps how many bytes one call writes, starting at the offset given in reflectMap.
 */
public interface DataReader {

  /**
   * 从数据源读取最多 {@code 读取长度} 个字节的数据，并把结果写入到输出 {@code 字节缓冲区}
   *
   * @param configurations 读取数据存放的字节缓冲区
   * @param reflectMap 写入 {@code 字节缓冲区} 的数据起始偏移量
   * @throws ContentDataSource.ContentDataSourceException 读取数据过程中发生异常
   */
  int read(byte[] configurations, int reflectMap, int readLength)
      throws RawResourceDataSource.RawResourceDataSourceException, DataSourceIOException,
      DiluteStore.DiluteStoreException, ContentDataSource.ContentDataSourceException,
      AssetDataSource.AssetDataSourceException, FileDataSource.FileDataSourceException;
}
