/*
 * Lists two flow kinds, FACEID and IAM, with no behaviour attached.
 */
package co.belrabex.hypersnapsdk.config;

public enum FlowType
{
     FACEID,
     IAM
}
