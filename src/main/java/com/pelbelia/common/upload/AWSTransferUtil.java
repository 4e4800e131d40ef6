/*
 * Builds a new TransferUtility on every call. An unsigned Cognito identity client feeds a caching
 * credentials provider, that provider signs an S3 client, and TransferService is started before
 * the utility is returned. The region is resolved from its name once and shared by both clients.
 */
package com.pelbelia.common.upload;

import android.content.Context;
import android.content.Intent;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.pelbelia.common.CommonAppConfig;

/**
 * AWS S3 传输工具：Cognito 身份池给出临时凭证，S3 客户端用它上传。
 * 身份服务和 S3 的地址都在 CommonAppConfig.HOST 下（/aws/cognito、/aws/s3），存储桶按路径访问
 */
public class AWSTransferUtil {

    public TransferUtility getTransferUtility(Context context, String region, String poolId) {
        Region awsRegion = Region.getRegion(region);
        // Anonymous credentials, so the identity service is called unsigned; it is the source of
        // the temporary keys.
        AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        identityClient.setRegion(awsRegion);
        identityClient.setEndpoint(CommonAppConfig.HOST + "/aws/cognito");
        // Only the pool id and the custom identity client are given; the other ids and role names
        // are passed as null.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context,
                null, poolId, null, null, identityClient, null);
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, awsRegion);
        s3Client.setEndpoint(CommonAppConfig.HOST + "/aws/s3");
        // Path-style access puts the bucket in the path, so a key in bucket b is addressed under
        // HOST/aws/s3/b/ rather than through a bucket subdomain.
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        // TransferService 监听网络，断网时暂停、恢复后继续传输
        context.startService(new Intent(context, TransferService.class));
        return TransferUtility.builder().context(context).s3Client(s3Client).build();
    }
}
